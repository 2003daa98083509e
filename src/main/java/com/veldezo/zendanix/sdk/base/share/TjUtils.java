/*
 * Reports statistics events to TjManager. Each event is a named event with string key/value pairs
 * built by info, and it keeps a click counter in local storage. Most reporters send a custom
 * event; register sends user info and startOnline sends a login call.
 */
package com.veldezo.zendanix.sdk.base.share;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.tj.TjManager;
import mobi.zendanix.tj.ZendaNixTjEventInfo;

public class TjUtils {

	public static void clickEventAndResult(Context context, String page, int event, String time, int count,
										   boolean result, String message) {
		// All values are turned into strings. A null message is kept as a null value, which
		// HashMap allows.
		TjManager.getInstance().reportCustomEvent(info("click", "page", page, "event", String.valueOf(event),
				"time", time, "count", String.valueOf(count), "result", String.valueOf(result), "message", message));
	}

	/**
	 * The number of the next statistics click of this install, counting from 1.
	 */
	public static int getTjCount(Context context) {
		LocalStorageMain storage = LocalStorageMain.getInstance(context);
		// The counter is read, incremented and written back, and the first call stores and returns
		// 1; this read-then-write sequence is not synchronized.
		int count = storage.getInt("tj_count", 0) + 1;
		storage.putInt("tj_count", count);
		return count;
	}

	/**
	 * "time,count", the id that a request hands back to handleLoginError.
	 */
	public static String combinationString(Context context, long time) {
		// Each call takes a new count. For example, time 1000 while the stored count is 4 gives
		// "1000,5".
		return time + "," + getTjCount(context);
	}

	public static void thirdLogin(Context context, String coreUser, String loginAccount) {
		TjManager.getInstance().reportCustomEvent(info("third login", "coreUser", coreUser,
				"loginAccount", loginAccount));
	}

	public static void thirdRegister(Context context, String coreUser, String loginAccount) {
		TjManager.getInstance().reportCustomEvent(info("third register", "coreUser", coreUser,
				"loginAccount", loginAccount));
	}

	public static void register(Context context, String loginAccount, String coreUser, String openId) {
		// Uses reportUserInfo instead of reportCustomEvent, unlike the other reporters.
		TjManager.getInstance().reportUserInfo(info("register", "loginAccount", loginAccount,
				"coreUser", coreUser, "openId", openId));
	}

	public static void login(Context context, String loginAccount, String coreUser, String openId, int simulator) {
		TjManager.getInstance().reportCustomEvent(info("login", "loginAccount", loginAccount,
				"coreUser", coreUser, "openId", openId, "simulator", String.valueOf(simulator)));
	}

	public static void dayStay(Context context, String coreUser, String registerTime, String lastLoginTime) {
		TjManager.getInstance().reportCustomEvent(info("day stay", "coreUser", coreUser,
				"registerTime", registerTime, "lastLoginTime", lastLoginTime));
	}

	public static void startOnline(Context context, String deviceId, String loginAccount, String coreUser) {
		// Passes no key/value pairs: the account data goes through the info setters instead, and
		// the event goes to TjManager.login.
		ZendaNixTjEventInfo info = info("online");
		info.setLoginAccount(loginAccount);
		info.setDeviceCode(deviceId);
		info.setCoreUser(coreUser);
		TjManager.getInstance().login(info);
	}

	/**
	 * Arguments come as key, value, key, value. An odd count throws
	 * ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
	 */
	private static ZendaNixTjEventInfo info(String name, String... keysAndValues) {
		ZendaNixTjEventInfo info = new ZendaNixTjEventInfo();
		info.setEventName(name);
		Map<String, String> values = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			values.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		info.setEventValues(values);
		return info;
	}
}
