/*
 * Holds the logged-in staff member's name and permission list; setAuthority lets the list be
 * replaced after loading.
 */
package cn.quaronor.business.bean;

/** 登录的工作人员：id 即登录 uid */
public class UserStaff extends Entity {

	private String staff_name;
	/**
	 * Permission ids held as strings, while AddStaffBean sends them as ints.
	 */
	private String[] authority;// 权限

	public String getStaff_name() {
		return staff_name;
	}

	public String[] getAuthority() {
		return authority;
	}

	public void setAuthority(String[] authority) {
		this.authority = authority;
	}
}
