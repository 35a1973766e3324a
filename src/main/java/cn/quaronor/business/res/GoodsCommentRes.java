/*
 * Reply carrying goods comments under result, alongside the shared code and msg.
 */
package cn.quaronor.business.res;

import java.util.List;

import cn.quaronor.business.bean.GoodsCommentBean;

public class GoodsCommentRes extends Response {
	private List<GoodsCommentBean> result;

	public List<GoodsCommentBean> getResult() {
		return result;
	}
}
