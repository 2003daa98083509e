/*
 * Signs a text by hashing it with MD5.
 */
package com.veldezo.zendanix.sdk.base.encrypt;

import java.security.MessageDigest;

public class SignUtil {

	public static String sign(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			// The text is encoded as UTF-8, so the same characters always give the same digest
			// whatever the platform default charset is.
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// Two lowercase hex digits per byte, giving 32 characters in total; a byte of -1
				// formats as "ff".
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
