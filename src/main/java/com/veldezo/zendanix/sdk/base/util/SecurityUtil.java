/*
 * Stores the id that CommonParams.create later adds to every request.
 */
package com.veldezo.zendanix.sdk.base.util;

import android.content.Context;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;

public class SecurityUtil {

	public static void saveDoubtableId(Context context, String doubtableId) {
		// Must use the same "doubtable_id" key that CommonParams.create reads.
		LocalStorageMain.getInstance(context).putString("doubtable_id", doubtableId);
	}
}
