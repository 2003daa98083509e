/*
 * String access to the SDK's shared store, with "" for missing keys.
 */
package com.veldezo.zendanix.sdk.base.util;

import android.content.Context;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;

public class StorageUtil {

	public static String getString(Context context, String key) {
		// Returns "" rather than null for a missing key.
		return LocalStorageMain.getInstance(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		LocalStorageMain.getInstance(context).putString(key, value);
	}
}
