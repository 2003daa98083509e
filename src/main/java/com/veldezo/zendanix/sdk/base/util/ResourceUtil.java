/*
 * Asset and unit helpers.
 */
package com.veldezo.zendanix.sdk.base.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.io.InputStream;

public class ResourceUtil {

	public static Drawable getDrawable(String name) {
		try {
			// Needs SystemUtil.init to have run. If it has not, the resulting exception is caught
			// and null is returned, the same as for a missing asset.
			InputStream in = SystemUtil.getContext().getAssets().open(name);
			Drawable drawable = Drawable.createFromStream(in, name);
			in.close();
			return drawable;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static int getDip(Context context, int dip) {
		// The cast truncates; for example, 15 dp at density 1.5 gives 22.5 and then 22 pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics());
	}
}
