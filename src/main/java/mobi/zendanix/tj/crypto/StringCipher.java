/*
 * Contract for keyed string ciphers: each method takes a key and content and may throw any
 * exception.
 */
package mobi.zendanix.tj.crypto;

public interface StringCipher {

    public abstract String encrypt(String key, String content) throws Exception;

    public abstract String decrypt(String key, String content) throws Exception;

}
