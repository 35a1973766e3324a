/*
 * Groups the inventory rows of one goods item under that item's id, for storing stock.
 */
package cn.quaronor.business.bean;

import java.util.List;

/**
 * 库存存储bean
 * 
 */
public class GoodsstoreBean extends Entity {

	/**
	 * 商品编号
	 */
	private String goodsId;
	private List<GoodsInventoryBean> goodsInventory;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public List<GoodsInventoryBean> getGoodsInventory() {
		return goodsInventory;
	}

	/**
	 * Keeps the given list itself, and a null list stays null.
	 */
	public void setGoodsInventory(List<GoodsInventoryBean> goodsInventory) {
		this.goodsInventory = goodsInventory;
	}

}
