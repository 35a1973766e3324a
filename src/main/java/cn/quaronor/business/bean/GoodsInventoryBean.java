/*
 * One inventory row: a size, a color and the stock count for that pair, all strings.
 */
package cn.quaronor.business.bean;

public class GoodsInventoryBean extends Entity {

	/**
	 * 尺码
	 */
	private String goodsSize;
	/**
	 * The count is kept as text, so parse it before adding or comparing numbers.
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
