package mobi.zendanix.tj.crypto;

public class CryptoUtil {
    public static String encrypt(String data) {
        String encodeData = DataCodec.encode(data);
        return encodeData;
    }

    public static String decrypt(String data) {
        String decodeData = DataCodec.decode(data);
        return decodeData;
    }
}
