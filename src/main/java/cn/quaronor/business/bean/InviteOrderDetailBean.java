/*
 * Holds a store-pickup order detail: status, number, brokerage, times, the receiver's phone, the
 * pickup verification code with its check state, and the goods as GoodsDetailBean entries.
 */
package cn.quaronor.business.bean;

import java.util.List;

/**
 * 到店自取订单详情
 */
public class InviteOrderDetailBean extends Entity {
	private String orderId;
	private String status;//状态码
	private String state;//状态文字
	private String orderNo;
	private String brokerage;//佣金
	private String payTime;
	private String createTime;
	private List<GoodsDetailBean> goodsList;
	private String receiverMobile;
	/**
	 * userAuthState below holds this code's check state, also as text.
	 */
	private String userAuthCode;//验证码
	private String userAuthState;//验证状态

	public String getOrderId() {
		return orderId;
	}

	public String getStatus() {
		return status;
	}

	public String getState() {
		return state;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getBrokerage() {
		return brokerage;
	}

	public String getPayTime() {
		return payTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public List<GoodsDetailBean> getGoodsList() {
		return goodsList;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public String getUserAuthCode() {
		return userAuthCode;
	}

	public String getUserAuthState() {
		return userAuthState;
	}
}
