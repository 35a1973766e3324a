/*
 * Holds the detail of a mail-delivery or refund order: order numbers, times, money amounts, buyer
 * and receiver contact, refund reason and images, courier name and number, and the goods list.
 * Every amount and count is kept as a String, so callers must parse it before doing arithmetic.
 */
package cn.quaronor.business.bean;

import java.util.List;

/**
 * 邮寄快递、退款订单详情
 */
public class DeliveOrderDetailBean extends Entity {
	private String orderId;
	/**
	 * Machine-readable code to branch on; state beside it is the matching text for display.
	 */
	private String status;//状态码
	private String state;//状态文字
	private String orderNo;
	private String payTime;
	private String createTime;
	private String postage;//邮费
	private String totalNum;
	private String total;
	private String buyerMobile;
	private String refundReason;
	/**
	 * Null unless set, so callers should check it before looping over it.
	 */
	private String[] refundImg;//退款图片
	private String receiver;
	private String receiveMobile;
	private String receiveAddr;
	/**
	 * Each GoodsDetailBean entry also carries that item's review and reply.
	 */
	private List<GoodsDetailBean> goodsList;
	private String expressName;
	private String expressNo;
	private String brokerage;//佣金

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

	public String getPayTime() {
		return payTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getPostage() {
		return postage;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public String getTotal() {
		return total;
	}

	public String getBuyerMobile() {
		return buyerMobile;
	}

	public String getRefundReason() {
		return refundReason;
	}

	public String[] getRefundImg() {
		return refundImg;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getReceiveMobile() {
		return receiveMobile;
	}

	public String getReceiveAddr() {
		return receiveAddr;
	}

	public List<GoodsDetailBean> getGoodsList() {
		return goodsList;
	}

	public String getExpressName() {
		return expressName;
	}

	public String getExpressNo() {
		return expressNo;
	}

	public String getBrokerage() {
		return brokerage;
	}
}
