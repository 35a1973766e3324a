/*
 * Adds the courier company list, read from the JSON key result, to the common reply.
 */
package cn.quaronor.business.res;

import cn.quaronor.business.bean.CompanyBean;
import java.util.List;

/**
 * orders/getpostcompany 的返回：快递公司列表
 */
public class CompanyRes extends Response {
	private List<CompanyBean> result;

	public List<CompanyBean> getResult() {
		return result;
	}
}
