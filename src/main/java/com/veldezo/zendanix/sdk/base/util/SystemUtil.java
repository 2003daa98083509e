/*
 * Process-wide helpers: a saved application context for code that has no context at hand, the
 * network state as a DeviceInfo code, and a wrapper for starting activities.
 */
package com.veldezo.zendanix.sdk.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veldezo.zendanix.sdk.base.bean.DeviceInfo;

public class SystemUtil {

	private static Context context;

	/**
	 * Keeps the application context for the utils that are called without one.
	 */
	public static void init(Context context) {
		// The application context is kept rather than the one passed in, so an activity is not
		// held after it finishes. Returns null until init is called.
		SystemUtil.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	public static DeviceInfo getDeviceInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			// No manager, no active network, or one that is not connected all give code 0.
			return new DeviceInfo(0);
		}
		// Any connected type other than Wi-Fi counts as 2.
		return new DeviceInfo(network.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2);
	}

	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
