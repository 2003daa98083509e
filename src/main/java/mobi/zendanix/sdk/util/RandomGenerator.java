/*
 * Draws each of length characters independently from 62 letters and digits with SecureRandom; a
 * length of 0 or less gives an empty string.
 */
package mobi.zendanix.sdk.util;

import java.security.SecureRandom;

public class RandomGenerator {

	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	private static final SecureRandom RANDOM = new SecureRandom();

	public static String getRandomString(int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
