/*
 * Gives a key string's UTF-8 bytes, independent of the device's default charset.
 */
package mobi.zendanix.tj.util;

import java.nio.charset.StandardCharsets;

public class KeyUtil {

    public static byte[] toBytes(String key) {
        return key.getBytes(StandardCharsets.UTF_8);
    }
}
