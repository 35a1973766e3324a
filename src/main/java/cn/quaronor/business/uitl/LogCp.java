/*
 * Log.i wrapper checked against BuildConfig.DEBUG; CP is the shared tag callers pass.
 */
package cn.quaronor.business.uitl;

import android.util.Log;

import cn.quaronor.business.BuildConfig;

/** 调试日志，仅 DEBUG 构建输出 */
public class LogCp {

	public static final String CP = "CP";

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}
}
