/*
 * Holds one FocuesDetial. Callers reach the articledetail field through getArtcliedetail and
 * setArtcliedetail, whose spelling differs from the field name.
 */
package cn.quaronor.business.res;

import cn.quaronor.business.bean.FocuesDetial;

public class MainFocusDetailRes extends Response {
	//文章详情
    private FocuesDetial articledetail;

	public FocuesDetial getArtcliedetail() {
		return articledetail;
	}

	public void setArtcliedetail(FocuesDetial artcliedetail) {
		this.articledetail = artcliedetail;
	}
}
