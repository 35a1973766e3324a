/*
 * Wraps one TiXianShouYueBean with a getter and setter pair; result is null until set.
 */
package cn.quaronor.business.res;

import cn.quaronor.business.bean.TiXianShouYueBean;

public class TiXianShouYueRes extends Response {

    private TiXianShouYueBean result;

    public TiXianShouYueBean getResult() {
		return result;
	}

	public void setResult(TiXianShouYueBean result) {
		this.result = result;
	}
}
