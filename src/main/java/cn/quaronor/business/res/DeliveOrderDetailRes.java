/*
 * Wraps one DeliveOrderDetailBean in a Response subclass with a getter and setter pair; result is
 * null until set.
 */
package cn.quaronor.business.res;

import cn.quaronor.business.bean.DeliveOrderDetailBean;

public class DeliveOrderDetailRes extends Response {

    private DeliveOrderDetailBean result;

    public DeliveOrderDetailBean getResult() {
		return result;
	}

	public void setResult(DeliveOrderDetailBean result) {
		this.result = result;
	}
}
