/*
 * Logging that is off until setDebug(true) is called.
 */
package com.veldezo.zendanix.sdk.base.util;

import android.util.Log;

public class LogUtil {

	private static boolean debug;

	public static void setDebug(boolean debug) {
		LogUtil.debug = debug;
	}

	public static void log(String message) {
		if (debug) {
			// String.valueOf turns a null message into "null" rather than throwing.
			Log.d("ZendaNixSDK", String.valueOf(message));
		}
	}
}
