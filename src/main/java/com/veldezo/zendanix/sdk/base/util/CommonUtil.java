/*
 * Small helpers for request parameters and timestamps.
 */
package com.veldezo.zendanix.sdk.base.util;

import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil {

	public static void copyParams(CommonParams from, CommonParams to) {
		// Only the references are copied, and all four fields are overwritten, including with
		// nulls.
		to.deviceId = from.deviceId;
		to.gameName = from.gameName;
		to.time = from.time;
		to.doubtableId = from.doubtableId;
	}

	public static String getCurrentTime() {
		// Local time with the default locale, 19 characters long; a new formatter is made each
		// call.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
