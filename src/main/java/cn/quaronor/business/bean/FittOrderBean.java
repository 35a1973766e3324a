/*
 * Holds one order-list row shared by the try-on, pickup, mail and refund lists: ids, number,
 * status code and text, address, count, total and goods.
 */
package cn.quaronor.business.bean;

import java.util.List;

/**
 * 订单列表的一行（上门试衣、到店自取、邮寄快递、退款共用）
 */
public class FittOrderBean extends Entity {
	private String orderId;
	private String orderNo;//订单号
	private String status;//状态码
	private String receiveAddr;//地址
	private String totalNum;//件数
	private String total;//总价
	private String state;//状态文字
	/**
	 * Rows of FittGoodListBean; null when never set.
	 */
	private List<FittGoodListBean> goodsList;//商品

	public String getOrderId() {
		return orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getStatus() {
		return status;
	}

	public String getReceiveAddr() {
		return receiveAddr;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public String getTotal() {
		return total;
	}

	public String getState() {
		return state;
	}

	public List<FittGoodListBean> getGoodsList() {
		return goodsList;
	}
}
