/*
 * Carries one stock entry to add: a size, a color and a count, all strings stored by plain setters
 * without checks.
 */
package cn.quaronor.business.bean;

/**
 * 新增库存bean
 * 
 */
public class AddStoreBean extends Entity {

	/**
	 * 尺码
	 */
	private String goodsSize;
	/**
	 * The count is kept as text, so callers parse it before any arithmetic.
	 */
	private String storeNum;
	private String goodsColor;

	public String getGoodsSize() {
		return goodsSize;
	}

	public void setGoodsSize(String goodsSize) {
		this.goodsSize = goodsSize;
	}

	public String getStoreNum() {
		return storeNum;
	}

	public void setStoreNum(String storeNum) {
		this.storeNum = storeNum;
	}

	public String getGoodsColor() {
		return goodsColor;
	}

	public void setGoodsColor(String goodsColor) {
		this.goodsColor = goodsColor;
	}

}
