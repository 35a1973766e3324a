/*
 * Wraps one FittOrderDetailBean in a Response subclass with a getter and setter pair; result is
 * null until set.
 */
package cn.quaronor.business.res;

import cn.quaronor.business.bean.FittOrderDetailBean;

public class FittOrderDetailRes extends Response {

    private FittOrderDetailBean result;

    

	public FittOrderDetailBean getResult() {
		return result;
	}

	public void setResult(FittOrderDetailBean result) {
		this.result = result;
	}
}
