/*
 * Holds one row of the goods list: ids, name, image, stock, prices, sales and listing state. Only
 * goodsState is an int, so it can be switched on directly.
 */
package cn.quaronor.business.bean;

/**
 * 商品列表的一项
 */
public class GoodsCommentBean extends Entity {
	/**
	 * String goods id, kept apart from the int id inherited from Entity.
	 */
	private String goodsId;
	private String goodsName;
	private String goodsAvatar;
	private String storeNum;
	private String originalPrice;
	private String price;
	private String salesNum;
	/** 1出售中 2申请下架中 3已下架 */
	private int goodsState;

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsAvatar() {
		return goodsAvatar;
	}

	public String getStoreNum() {
		return storeNum;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getPrice() {
		return price;
	}

	public String getSalesNum() {
		return salesNum;
	}

	public int getGoodsState() {
		return goodsState;
	}
}
