/*
 * Wraps one InviteOrderDetailBean in a Response subclass with a getter and setter pair; result is
 * null until set.
 */
package cn.quaronor.business.res;

import cn.quaronor.business.bean.InviteOrderDetailBean;

public class InviteOrderDetailRes extends Response {

    private InviteOrderDetailBean result;



	public InviteOrderDetailBean getResult() {
		return result;
	}

	public void setResult(InviteOrderDetailBean result) {
		this.result = result;
	}
}
