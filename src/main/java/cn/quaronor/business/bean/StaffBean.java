/*
 * Describes a staff member by name and mobile number, with permissions held three ways: an int
 * array, a string array and a list of AuthorBean.
 */
package cn.quaronor.business.bean;

import java.util.List;

public class StaffBean extends Entity {
	/**
	 * 员工姓名
	 */
	private String staff_name;

	private String staff_mobile;

	/**
	 * The int array and the string array are separate, and nothing here keeps them the same length
	 * or in step with authoritys.
	 */
	private int[] authority;

	private String[] authorityaction;

	private List<AuthorBean> authoritys;

	public List<AuthorBean> getAuthoritys() {
		return authoritys;
	}

	public void setAuthoritys(List<AuthorBean> authoritys) {
		this.authoritys = authoritys;
	}

	public String getStaff_name() {
		return staff_name;
	}

	public void setStaff_name(String staff_name) {
		this.staff_name = staff_name;
	}

	public String getStaff_mobile() {
		return staff_mobile;
	}

	public void setStaff_mobile(String staff_mobile) {
		this.staff_mobile = staff_mobile;
	}

	public int[] getAuthority() {
		return authority;
	}

	/**
	 * Stores the array reference, not a copy.
	 */
	public void setAuthority(int[] authority) {
		this.authority = authority;
	}

	public String[] getAuthorityaction() {
		return authorityaction;
	}

	public void setAuthorityaction(String[] authorityaction) {
		this.authorityaction = authorityaction;
	}

}
