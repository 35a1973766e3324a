/*
 * Holds one goods item shown inside an order-list row: image, name, colour, size, price, order
 * time and quantity, all as Strings.
 */
package cn.quaronor.business.bean;

/**
 * 订单列表一行里的商品
 */
public class FittGoodListBean extends Entity {
	private String goodsAvatar;//商品图
	private String goodsName;
	private String goodsColor;
	private String goodsSize;
	private String goodsPrice;
	private String createTime;//下单时间
	/**
	 * Quantity is kept as text, so it must be parsed before summing.
	 */
	private String goodsPiece;//数量

	public String getGoodsAvatar() {
		return goodsAvatar;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsColor() {
		return goodsColor;
	}

	public String getGoodsSize() {
		return goodsSize;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getGoodsPiece() {
		return goodsPiece;
	}
}
