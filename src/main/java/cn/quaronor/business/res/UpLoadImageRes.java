/*
 * Carries an UpLoadImageBean in resultData next to a separate imageId string. The two are set on
 * their own, so nothing here keeps imageId in step with resultData.
 */
package cn.quaronor.business.res;

import cn.quaronor.business.bean.UpLoadImageBean;

public class UpLoadImageRes extends Response {

    private UpLoadImageBean resultData;
    private String imageId;

    public UpLoadImageBean getResultData() {
		return resultData;
	}

	public void setResultData(UpLoadImageBean resultData) {
		this.resultData = resultData;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}
}
