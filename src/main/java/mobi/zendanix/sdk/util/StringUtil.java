/*
 * True for null or zero-length text; whitespace alone counts as content.
 */
package mobi.zendanix.sdk.util;

public class StringUtil {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
