// Stand-in for Umeng push (com.umeng.message): the unregister callback type the app declares.
package com.umeng.message;

public interface IUmengUnregisterCallback {
	void onUnregistered(String registrationId);
}
