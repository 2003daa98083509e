/*
 * Measures the top display cutout.
 */
package com.veldezo.zendanix.sdk.base.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

public class NotchPhoneUtils {

	public static int getNotchHeight(Activity activity) {
		// DisplayCutout exists only from API 28, so older devices get 0.
		if (Build.VERSION.SDK_INT >= 28) {
			// Null until the decor view is attached to a window, which makes early calls return 0.
			WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
			if (insets != null && insets.getDisplayCutout() != null) {
				// A value in pixels, not dp.
				return insets.getDisplayCutout().getSafeInsetTop();
			}
		}
		return 0;
	}
}
