/*
 * Carries logistics tracking data: an express number, name, phone and shop name, plus a list of
 * CheckLogisticBean entries. Each field has a plain getter and setter with no checks, so any field
 * stays null until its setter is called.
 */
package cn.quaronor.business.res;

import cn.quaronor.business.bean.CheckLogisticBean;

import java.util.List;

public class CheckLogisticList extends Response {
	private String express_no;//物流单号
	private String express_name;//物流名称
	private String express_tel;//物流电话
	private String shop_name;//物流公司
	/**
	 * Stays null unless setLogistics is called, so callers that loop over it must handle null.
	 */
	private List<CheckLogisticBean> logistics;
	
	public String getExpress_no() {
		return express_no;
	}
	public void setExpress_no(String express_no) {
		this.express_no = express_no;
	}
	public String getExpress_name() {
		return express_name;
	}
	public void setExpress_name(String express_name) {
		this.express_name = express_name;
	}
	public String getExpress_tel() {
		return express_tel;
	}
	public void setExpress_tel(String express_tel) {
		this.express_tel = express_tel;
	}
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public List<CheckLogisticBean> getLogistics() {
		return logistics;
	}
	/**
	 * Stores the given list reference as is, so later changes to that list show through
	 * getLogistics.
	 */
	public void setLogistics(List<CheckLogisticBean> logistics) {
		this.logistics = logistics;
	}
}
