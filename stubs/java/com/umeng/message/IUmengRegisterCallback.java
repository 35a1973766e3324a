// Stand-in for Umeng push (com.umeng.message): told the registration id once PushAgent.enable has registered.
package com.umeng.message;

public interface IUmengRegisterCallback {
	void onRegistered(String registrationId);
}
