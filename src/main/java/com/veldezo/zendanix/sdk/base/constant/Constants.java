/*
 * Names shared across the SDK: keys for stored settings and account maps, texts shown to the user,
 * and Intent extra names. Code stays consistent only if it uses these constants rather than copies
 * of the literals.
 */
package com.veldezo.zendanix.sdk.base.constant;

public class Constants {

	/**
	 * Appended to what a request signs; the server signs the same way.
	 */
	public static final String SIGN_KEY = "zendanix_sdk_sign";

	/**
	 * Map keys used by AccountStorage, and stored-setting names. savePhoneInfo uses PHONE,
	 * PHONE_REGISTERED and KEY, and the account map uses NAME and PASSWORD.
	 */
	public static class ConfigKey {
		public static final String PHONE = "phone";
		public static final String KEY = "key";
		public static final String PHONE_REGISTERED = "phone_registered";
		public static final String NAME = "name";
		public static final String PASSWORD = "password";
		public static final String ACTIVATED = "activated";
		public static final String SIMULATOR = "simulator";
		public static final String USER_LIST = "user_list";
	}

	/**
	 * Keys in the shared SharedPreferences file. PHONE_LOGIN_MODE is set to 0 or 1 by
	 * AccountStorage depending on which kind of login was saved last.
	 */
	public static class StorageKey {
		public static final String VIP_GIFT_CHECK_TIME = "_vip_gift_check_time";
		public static final String STOP_AUTO_LOGIN = "stop_auto_login";
		public static final String LAST_LOGIN_TIME = "last_login_time";
		public static final String NOTCH_HEIGHT = "notch_height";
		public static final String PAGE_SOURCE = "page_source";
		public static final String PHONE_LOGIN_MODE = "phone_login_mode";
		public static final String FIRST_LAUNCH = "first_launch";
	}

	/**
	 * User-facing texts. Changing them changes what players see.
	 */
	public static class TipText {
		public static final String WELCOME_SUFFIX = "，欢迎回来！";
		public static final String GATEWAY_AUTH_FAILED = "本机号码获取失败，请使用其他方式";
	}

	/**
	 * Names for Intent extras. Sender and receiver must use the same constant.
	 */
	public static class IntentExtra {
		public static final String REMARK_MSG_RESULT_URL = "remark_msg_result_url";
		public static final String REMARK_MSG_RESULT_TEXT = "remark_msg_result_text";
		public static final String REMARK_MSG_RESULT_RTOP = "remark_msg_result_rtop";
		public static final String REMARK_MSG_RESULT_RBOM = "remark_msg_result_rbom";
	}
}
