/*
 * Holds one tracking entry: a time and its text, both read through getters.
 */
package cn.quaronor.business.bean;

/**
 * 一条物流跟踪记录
 */
public class CheckLogisticBean extends Entity {
	private String time;
	private String context;//物流信息

	public String getTime() {
		return time;
	}

	public String getContext() {
		return context;
	}
}
