// Stand-in for Umeng push (com.umeng.message): what the app does with a message that the push service delivers.
package com.umeng.message;

import android.content.Context;

public class UmengMessageHandler {
	public void dealWithNotificationMessage(Context context, UMessage msg) {
	}
}
