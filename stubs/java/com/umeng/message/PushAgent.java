// Stand-in for Umeng push (com.umeng.message): one agent per process; enable() registers at once, aliases are kept in memory.
package com.umeng.message;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;

	private boolean enabled;
	private String registrationId = "";
	private final Set<String> aliases = new HashSet<String>();
	private UmengMessageHandler messageHandler = new UmengMessageHandler();

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public static void sendSoTimeout(Context context, int seconds) {
	}

	public void setNotificationPlaySound(int mode) {
	}

	public void onAppStart() {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	/** The push service's side: hands the app a message, as a push from the server would. */
	public void deliver(Context context, UMessage msg) {
		messageHandler.dealWithNotificationMessage(context, msg);
	}

	public synchronized boolean isEnabled() {
		return enabled;
	}

	public synchronized boolean isRegistered() {
		return registrationId.length() > 0;
	}

	/**
	 * Registers at once on the calling thread and calls back before returning, with one random
	 * 32-hex-digit id kept for later calls; real Umeng registers over the network.
	 */
	public void enable(IUmengRegisterCallback callback) {
		String id;
		synchronized (this) {
			enabled = true;
			if (registrationId.length() == 0) {
				registrationId = UUID.randomUUID().toString().replace("-", "");
			}
			id = registrationId;
		}
		if (callback != null) {
			callback.onRegistered(id);
		}
	}

	public synchronized String getRegistrationId() {
		return registrationId;
	}

	/**
	 * Only remembers the type and alias in memory, so a repeated pair gives false; real Umeng
	 * sends the alias to its server.
	 */
	public synchronized boolean addAlias(String alias, String aliasType) throws Exception {
		return aliases.add(aliasType + ":" + alias);
	}

	public synchronized boolean removeAlias(String alias, String aliasType) throws Exception {
		return aliases.remove(aliasType + ":" + alias);
	}
}
