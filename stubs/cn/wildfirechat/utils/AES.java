/*
 * Part of the stand-in for the IM SDK (see cn.wildfirechat.remote.ChatManager): the AES of the
 * group-send protocol, AES/ECB/PKCS5Padding with the key's bytes as given (16 bytes: AES-128).
 */
package cn.wildfirechat.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {

    public static byte[] AESEncrypt(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
