/*
 * Carries login data: an agreement flag and its URL, a UserStaff record and a ShopInfoBean. All
 * four are plain fields with unchecked getters and setters. The object fields are null and
 * isagreement is 0 until set.
 */
package cn.quaronor.business.res;

import cn.quaronor.business.bean.ShopInfoBean;
import cn.quaronor.business.bean.UserStaff;

public class LoginRes extends Response {

	/**
	 * An unset value reads as 0, which matches the not-signed state, so a missing value looks the
	 * same as not signed.
	 */
	private int isagreement;//是否已同意协议（1：已签约 0：未签约）
	private String agreementurl;//签约协议地址
	private UserStaff staff;//工作人员信息
	/**
	 * Shop details for the login; null if never set.
	 */
	private ShopInfoBean shopinfo;
	
	public ShopInfoBean getShopinfo() {
		return shopinfo;
	}
	public void setShopinfo(ShopInfoBean shopinfo) {
		this.shopinfo = shopinfo;
	}
	public int getIsagreement() {
		return isagreement;
	}
	public void setIsagreement(int isagreement) {
		this.isagreement = isagreement;
	}
	public String getAgreementurl() {
		return agreementurl;
	}
	public void setAgreementurl(String agreementurl) {
		this.agreementurl = agreementurl;
	}
	public UserStaff getStaff() {
		return staff;
	}
	public void setStaff(UserStaff staff) {
		this.staff = staff;
	}
}
