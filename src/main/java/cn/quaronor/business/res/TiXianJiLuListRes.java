/*
 * Adds a list of TiXianJiLuListBean records, key result, to the common reply fields.
 */
package cn.quaronor.business.res;

import java.util.List;

import cn.quaronor.business.bean.TiXianJiLuListBean;

public class TiXianJiLuListRes extends Response {
	private List<TiXianJiLuListBean> result;

	public List<TiXianJiLuListBean> getResult() {
		return result;
	}
}
