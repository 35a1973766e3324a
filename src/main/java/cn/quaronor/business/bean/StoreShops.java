/*
 * Holds a shop with its String shopId and the viewer's attention state. Only attentionState has a
 * setter, so a follow change can be applied to the held object.
 */
package cn.quaronor.business.bean;

/**
 * 店铺（摩咖说 buss_info）
 */
public class StoreShops extends Entity {

	private String shopId;
	private int attentionState;

	public String getShopId() {
		return shopId;
	}

	public int getAttentionState() {
		return attentionState;
	}

	public void setAttentionState(int attentionState) {
		this.attentionState = attentionState;
	}
}
