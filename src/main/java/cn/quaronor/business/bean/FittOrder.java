/*
 * Holds order fields as strings, and declares no accessors for them.
 */
package cn.quaronor.business.bean;

public class FittOrder extends Entity {

	private String orderId;
	private String orderNo;
	private String status;
	
	private String receiveAddr;//收货人信息
	private String total;//总价
	private String state;

}
