/*
 * Holds a home try-on order detail: status, amounts, unfit reason, the delivery person's details,
 * times, and a goods list. Each FittGoodsBean in that list carries the item's photos and review.
 * Amounts are Strings, so total, delivery fee and brokerage need parsing before any sum.
 */
package cn.quaronor.business.bean;

import java.util.List;

/**
 * 上门试衣订单详情
 */
public class FittOrderDetailBean extends Entity {
	private String orderId;
	private String status;//状态码
	private String state;//状态文字
	private String totalNum;
	private String total;
	private String deliveryFee;//配送费
	private String brokerage;//佣金
	private String orderNo;
	private String unfitReason;//不适合原因
	private String shippingState;//配送员
	private String shippingName;//配送人员
	private String shippingMobile;
	private String payTime;
	private String createTime;
	/**
	 * Each entry carries its own review and reply state.
	 */
	private List<FittGoodsBean> goodsList;

	public String getOrderId() {
		return orderId;
	}

	public String getStatus() {
		return status;
	}

	public String getState() {
		return state;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public String getTotal() {
		return total;
	}

	public String getDeliveryFee() {
		return deliveryFee;
	}

	public String getBrokerage() {
		return brokerage;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getUnfitReason() {
		return unfitReason;
	}

	public String getShippingState() {
		return shippingState;
	}

	public String getShippingName() {
		return shippingName;
	}

	public String getShippingMobile() {
		return shippingMobile;
	}

	public String getPayTime() {
		return payTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public List<FittGoodsBean> getGoodsList() {
		return goodsList;
	}
}
