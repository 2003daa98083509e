package mobi.zendanix.tj.util;

import java.nio.charset.StandardCharsets;

public class KeyUtil {

    /**
     * The key's UTF-8 bytes: a key of 16 ASCII characters gives the 16 bytes of an AES-128 key.
     */
    public static byte[] toBytes(String key) {
        return key.getBytes(StandardCharsets.UTF_8);
    }
}
