/*
 * Carries an order id and state between screens. It is Serializable, so it can be put into an
 * Intent extra; unset values read as 0.
 */
package cn.quaronor.business.bean;

import java.io.Serializable;

/**
 * 列表/评论跳转订单详情时携带的订单ID与状态
 */
public class OrderIntent implements Serializable {
	private int orderId;//订单ID
	private int orderState;//订单状态

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}
}
