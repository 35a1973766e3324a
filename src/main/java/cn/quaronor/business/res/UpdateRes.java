/*
 * Adds four version fields, each read from the JSON key of the same name, to the common code and
 * msg.
 */
package cn.quaronor.business.res;

/** 版本检查 common/getver 的返回 */
public class UpdateRes extends Response {

	private int versionCode;
	private String versionName;
	private String downloadUrl;
	private String updateLog;

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getUpdateLog() {
		return updateLog;
	}
}
