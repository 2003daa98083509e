/*
 * Both methods pass the one fixed KEY to a single shared StringCipher and differ only in
 * direction. Any exception from the cipher is logged through LogUtil.error and swallowed, so a
 * failure reaches callers only as a null result.
 */
package mobi.zendanix.tj.crypto;

import mobi.zendanix.tj.util.LogUtil;

/**
 * The encoding of the statistics protocol: AES with the protocol's key, Base64 text; the server
 * decodes with the same key. Null when the data can't be coded.
 */
public class DataCodec {

    /**
     * Encode and decode read this same key, so changing it makes text encoded earlier undecodable.
     */
    private static final String KEY = "zNx7tjStat2016kY";

    private static final StringCipher CIPHER = new AesCipher();

    public static String encode(String data) {
        try {
            return CIPHER.encrypt(KEY, data);
        } catch (Exception e) {
            LogUtil.error("encode failed: " + e);
            return null;
        }
    }

    public static String decode(String data) {
        try {
            return CIPHER.decrypt(KEY, data);
        } catch (Exception e) {
            LogUtil.error("decode failed: " + e);
            return null;
        }
    }
}
