/*
 * Adds one LocationBean, read from the result key, to the common reply.
 */
package cn.quaronor.business.res;

import cn.quaronor.business.bean.LocationBean;

/**
 * orders/getgps 的返回
 */
public class LocationRes extends Response {
	private LocationBean result;

	public LocationBean getResult() {
		return result;
	}
}
