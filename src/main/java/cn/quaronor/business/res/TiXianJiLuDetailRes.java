/*
 * Wraps one TiXianJiLuDetailBean in a Response subclass with a getter and setter pair; result is
 * null until set.
 */
package cn.quaronor.business.res;

import cn.quaronor.business.bean.TiXianJiLuDetailBean;

public class TiXianJiLuDetailRes extends Response {

    private TiXianJiLuDetailBean result;

    public TiXianJiLuDetailBean getResult() {
		return result;
	}

	public void setResult(TiXianJiLuDetailBean result) {
		this.result = result;
	}
}
