/*
 * Carries shop data: a ShopInfoBean, a string array of authority settings, a service phone and an
 * int online state. Each field has a plain getter and setter with no checks; object fields default
 * to null and online_state to 0.
 */
package cn.quaronor.business.res;

import cn.quaronor.business.bean.ShopInfoBean;

public class ShopInfoRes extends Response {

	private ShopInfoBean shopdetails;//店铺信息
	/**
	 * getAuthorityaction returns this array itself, so callers that change its elements change the
	 * stored value.
	 */
	private String[] authorityaction;//权限配置
	private String service_phone;//联系电话
	/**
	 * No meaning for its values is given here; an unset value reads as 0.
	 */
	private int online_state;

	public String[] getAuthorityaction() {
		return authorityaction;
	}

	public ShopInfoBean getShopdetails() {
		return shopdetails;
	}

	public void setShopdetails(ShopInfoBean shopdetails) {
		this.shopdetails = shopdetails;
	}

	public void setAuthorityaction(String[] authorityaction) {
		this.authorityaction = authorityaction;
	}

	public String getService_phone() {
		return service_phone;
	}

	public void setService_phone(String service_phone) {
		this.service_phone = service_phone;
	}

	public int getOnline_state() {
		return online_state;
	}

	public void setOnline_state(int online_state) {
		this.online_state = online_state;
	}
	
}
