/*
 * Pairs a logistics id with a post name as two strings, each read and written through a plain
 * getter and setter.
 */
package cn.quaronor.business.bean;

public class CompanyBean extends Entity {
	private String logisticsId;
	private String postName;

	public String getLogisticsId() {
		return logisticsId;
	}

	public void setLogisticsId(String logisticsId) {
		this.logisticsId = logisticsId;
	}

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

}
