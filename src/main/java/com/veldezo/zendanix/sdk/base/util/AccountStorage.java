/*
 * Keeps saved login data in LocalStorageMain as flat strings. Each stored key is a prefix plus a
 * field name; for example, device id "abc" and PHONE give "phone_info_abc_phone". Reading always
 * returns every requested field, with "" for any that are absent.
 */
package com.veldezo.zendanix.sdk.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.base.constant.Constants.ConfigKey;
import com.veldezo.zendanix.sdk.base.constant.Constants.StorageKey;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;

import java.util.HashMap;
import java.util.Map;

public class AccountStorage {

	/**
	 * Never null: PHONE, PHONE_REGISTERED and KEY of the device, "" where nothing was saved.
	 */
	public static Map<String, String> getPhoneInfo(Context context, String deviceId) {
		return read(context, "phone_info_" + deviceId + "_", ConfigKey.PHONE, ConfigKey.PHONE_REGISTERED, ConfigKey.KEY);
	}

	public static void savePhoneInfo(Context context, String deviceId, String phone, String registered, String key) {
		write(context, "phone_info_" + deviceId + "_", ConfigKey.PHONE, phone, ConfigKey.PHONE_REGISTERED, registered,
				ConfigKey.KEY, key);
	}

	public static Map<String, String> getAccountInfo(Context context) {
		Map<String, String> map = read(context, "account_", ConfigKey.NAME, ConfigKey.PASSWORD);
		// null when no name was saved, so callers can test for a saved account with a single null
		// check.
		return TextUtils.isEmpty(map.get(ConfigKey.NAME)) ? null : map;
	}

	public static void saveAccountInfo(Context context, String name, String password) {
		// Each pair is committed separately, and the mode 0 that follows records that an account
		// login was the last one saved.
		write(context, "account_", ConfigKey.NAME, name, ConfigKey.PASSWORD, password);
		LocalStorageMain.getInstance(context).putInt(StorageKey.PHONE_LOGIN_MODE, 0);
	}

	public static Map<String, String> getPhoneLoginInfo(Context context) {
		Map<String, String> map = read(context, "phone_login_", "phone", "loginAuth");
		// Uses plain literals rather than ConfigKey; save and get must use the same literals.
		return TextUtils.isEmpty(map.get("phone")) ? null : map;
	}

	public static void savePhoneLoginInfo(Context context, String phone, String loginAuth) {
		write(context, "phone_login_", "phone", phone, "loginAuth", loginAuth);
		// Mode 1 marks a phone login as the last one saved, in contrast to the 0 set by
		// saveAccountInfo.
		LocalStorageMain.getInstance(context).putInt(StorageKey.PHONE_LOGIN_MODE, 1);
	}

	/**
	 * Every key gets an entry, so map.get never returns null for a requested key.
	 */
	private static Map<String, String> read(Context context, String prefix, String... keys) {
		Map<String, String> map = new HashMap<String, String>();
		for (String key : keys) {
			map.put(key, LocalStorageMain.getInstance(context).getString(prefix + key, ""));
		}
		return map;
	}

	/**
	 * Arguments come in key/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
	 */
	private static void write(Context context, String prefix, String... keysAndValues) {
		for (int i = 0; i < keysAndValues.length; i += 2) {
			LocalStorageMain.getInstance(context).putString(prefix + keysAndValues[i], keysAndValues[i + 1]);
		}
	}
}
