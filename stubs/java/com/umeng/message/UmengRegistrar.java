// Stand-in for Umeng push (com.umeng.message): the device's registration id ("" until PushAgent.enable).
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		return PushAgent.getInstance(context).getRegistrationId();
	}
}
