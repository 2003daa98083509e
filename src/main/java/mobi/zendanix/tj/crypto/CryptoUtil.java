/*
 * Static pass-through to DataCodec's encode and decode, adding nothing of its own.
 */
package mobi.zendanix.tj.crypto;

public class CryptoUtil {
    public static String encrypt(String data) {
        return DataCodec.encode(data);
    }

    public static String decrypt(String data) {
        return DataCodec.decode(data);
    }
}
