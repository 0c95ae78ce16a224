/*
 * Decodes Base64 text without line wrapping and decrypts it with AES/ECB/PKCS5Padding under the
 * class's fixed key, returning the plaintext as UTF-8.
 */
package app.util3;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES解密工具
 */
public class AesDecryptor {

    private static final String KEY = "AES_KEY_16_BYTES";

    public static byte[] base64Decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public static String decrypt(String eData) throws Exception {
        byte[] encryptedData = base64Decode(eData);
        SecretKeySpec key = new SecretKeySpec(KEY.getBytes("utf-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // doFinal throws on bad padding or a length that is not a multiple of the block size, and
        // decrypt passes the exception to its caller.
        byte[] decryptedData = cipher.doFinal(encryptedData);
        return new String(decryptedData, "utf-8");
    }

}
