/*
 * Encrypts and decrypts strings with AES, using a key that KeyUtil.toBytes turns into exactly 16
 * bytes. Encryption takes the UTF-8 bytes of the text and returns the ciphertext as Base64 with no
 * padding and no line wrapping. Decryption reverses this with the same flags. If the key or
 * content is null, both methods return null instead of throwing.
 */
package mobi.zendanix.tj.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import mobi.zendanix.tj.util.KeyUtil;

public class AesCipher implements StringCipher {

    @Override
    public String encrypt(String key, String content) throws Exception {

        String result = null;
        if (key != null && content != null) {

            byte[] raw = KeyUtil.toBytes(key);
            // A 16-byte key means AES-128; any other length throws before the cipher is created.
            if (raw.length != 16) {
                throw new IllegalArgumentException("key length must be 16.");
            }

            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            // The bare "AES" name leaves the mode and padding to the provider's default.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] data = cipher.doFinal(content.getBytes("UTF-8"));
            // Without padding or wrapping, the output is a single line with no trailing '='
            // characters, and decrypt uses the same flags to read it back.
            result = Base64.encodeToString(data, Base64.NO_CLOSE | Base64.NO_PADDING
                    | Base64.NO_WRAP);
        }

        return result;
    }

    @Override
    public String decrypt(String key, String content) throws Exception {
        String result = null;
        if (key != null && content != null) {

            byte[] raw = KeyUtil.toBytes(key);
            if (raw.length != 16) {
                throw new IllegalArgumentException("key length must be 16.");
            }

            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] encrypted = Base64.decode(content, Base64.NO_CLOSE | Base64.NO_WRAP
                    | Base64.NO_PADDING);
            // doFinal throws if the data or key does not match, and the exception reaches the
            // caller.
            byte[] original = cipher.doFinal(encrypted);
            result = new String(original, "UTF-8");
        }
        return result;
    }

}
