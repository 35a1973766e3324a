/*
 * Adds the staff list, read from the JSON key staffs, to code and msg.
 */
package cn.quaronor.business.res;

import java.util.List;

import cn.quaronor.business.bean.StaffBean;

public class StaffListRes extends Response {
	private List<StaffBean> staffs;

	public List<StaffBean> getStaffs() {
		return staffs;
	}
}
