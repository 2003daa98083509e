package com.veldezo.zendanix.sdk.base.encrypt;

import java.security.MessageDigest;

public class SignUtil {

	/**
	 * The lower-case hex MD5 of the UTF-8 text; the server checks a request's sign the same way.
	 */
	public static String sign(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
