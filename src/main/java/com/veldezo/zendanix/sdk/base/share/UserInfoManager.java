/*
 * Holds the current user in a static field for the whole process; it is not written to storage, so
 * it is lost when the process ends. It also converts user lists to and from JSON text with Gson.
 */
package com.veldezo.zendanix.sdk.base.share;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldezo.zendanix.sdk.base.bean.UserInfo;

import java.util.ArrayList;

public class UserInfoManager {

	/**
	 * Kept only in memory. The Context parameters of the accessors are not used to store it.
	 */
	private static UserInfo userInfo;

	/**
	 * Never null: an empty user before any login and after a logout.
	 */
	public static UserInfo getUserInfo(Context context) {
		// When no user is set, each call returns a new object, so changes made to it are not kept.
		return userInfo != null ? userInfo : new UserInfo();
	}

	public static void setUserInfo(Context context, UserInfo user) {
		// Passing null clears the user, and getUserInfo then returns empty users again.
		userInfo = user;
	}

	public static String list2String(ArrayList<UserInfo> list) {
		return new Gson().toJson(list);
	}

	/**
	 * Gson returns null for null or empty text, so callers must handle a null list.
	 */
	public static ArrayList<UserInfo> srting2List(String text) {
		return new Gson().fromJson(text, new TypeToken<ArrayList<UserInfo>>() {
		}.getType());
	}
}
