/*
 * Adds a single string id, key logisticsId, to the common reply.
 */
package cn.quaronor.business.res;

/**
 * orders/otherpostcompany 的返回：新增“其他”快递公司的ID
 */
public class OtherLogistics extends Response {
	private String logisticsId;

	public String getLogisticsId() {
		return logisticsId;
	}
}
