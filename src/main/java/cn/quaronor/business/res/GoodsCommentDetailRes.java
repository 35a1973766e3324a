/*
 * Wraps one GoodsCommentDetailBean in a Response subclass with a getter and setter pair; result is
 * null until set.
 */
package cn.quaronor.business.res;

import cn.quaronor.business.bean.GoodsCommentDetailBean;

public class GoodsCommentDetailRes extends Response {
	
	private GoodsCommentDetailBean result;//返回参数

	public GoodsCommentDetailBean getResult() {
		return result;
	}

	public void setResult(GoodsCommentDetailBean result) {
		this.result = result;
	}

}
