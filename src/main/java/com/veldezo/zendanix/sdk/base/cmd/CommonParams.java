/*
 * Fields shared by every request, built fresh by create. The device id is generated once and then
 * reused from local storage.
 */
package com.veldezo.zendanix.sdk.base.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.util.CommonUtil;

import java.util.UUID;

public class CommonParams {

	/**
	 * Must be set before create is called; otherwise gameName is null, and Gson's default settings
	 * leave a null field out of the JSON.
	 */
	public static String currentGameName;

	public String deviceId;
	public String gameName;
	public String time;
	public String doubtableId;

	public static CommonParams create(Context context) {
		LocalStorageMain storage = LocalStorageMain.getInstance(context);
		// The device id is made once per install and kept.
		String deviceId = storage.getString("device_id", "");
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = UUID.randomUUID().toString();
			storage.putString("device_id", deviceId);
		}
		CommonParams params = new CommonParams();
		params.deviceId = deviceId;
		params.gameName = currentGameName;
		// Local time in CommonUtil's fixed pattern, taken when create is called, not when the
		// request is sent.
		params.time = CommonUtil.getCurrentTime();
		// Key written by SecurityUtil.saveDoubtableId. Before that the value is "".
		params.doubtableId = storage.getString("doubtable_id", "");
		return params;
	}
}
