/*
 * Carries the fields of a staff add or edit request. It has only setters, so values are put in by
 * the caller and read back only when the whole object is turned into the submitted JSON.
 */
package cn.quaronor.business.bean;

/**
 * 添加/编辑店员提交的 JSON
 */
public class AddStaffBean {
	/**
	 * Boxed, so it stays null until setStaff_id is called, unlike the int fields, which default to
	 * 0.
	 */
	private Integer staff_id;
	private String name;
	private String password;
	private String mobile;
	private int shopid;
	private int[] authority;

	public void setStaff_id(int staff_id) {
		this.staff_id = staff_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setShopid(int shopid) {
		this.shopid = shopid;
	}

	public void setAuthority(int[] authority) {
		this.authority = authority;
	}
}
