/*
 * Reads the active NetworkInfo from the app-wide ConnectivityManager; both public methods treat a
 * null or disconnected network as offline.
 */
package cn.quaronor.business.uitl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.quaronor.business.app.AppContext;

/** 网络状态 */
public class InternetUtil {

	private static NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active.
		return cm.getActiveNetworkInfo();
	}

	public static boolean hasInternetConnected() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	/** 0 没有网络，1 WIFI，2 WAP，3 NET */
	public static int getNetworkType() {
		NetworkInfo info = activeNetwork();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		String extra = info.getExtraInfo();
		// Mobile links are split by the extra info text: "3gwap" gives 2 and "3gnet" gives 3;
		// toLowerCase also catches "3GWAP".
		if (extra != null && extra.toLowerCase().contains("wap")) {
			return 2;
		}
		return 3;
	}
}
