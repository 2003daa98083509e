/*
 * Wrapper over the one private SharedPreferences file used by the SDK's stored settings and
 * account data. Each put writes synchronously with commit(), so a value is on disk when the call
 * returns. This blocks the calling thread while it writes.
 */
package com.veldezo.zendanix.sdk.base.share;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalStorageMain {

	private final SharedPreferences preferences;

	private LocalStorageMain(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		preferences = context.getSharedPreferences("zendanix_sdk", Context.MODE_PRIVATE);
	}

	/**
	 * Android keeps one SharedPreferences per name, so every instance reads and writes the same
	 * store.
	 */
	public static LocalStorageMain getInstance(Context context) {
		return new LocalStorageMain(context);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// The boolean returned by commit() is discarded, so a failed write goes unreported.
		preferences.edit().putString(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
