/*
 * Short toast messages.
 */
package com.veldezo.zendanix.sdk.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * Callable from any thread: the toast is shown on the main thread.
	 */
	public static void show(final Context context, final String message) {
		// A new Handler on the main Looper runs the toast on the UI thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
