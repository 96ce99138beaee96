/*
 * Encrypts and decrypts strings with AES in GCM mode, giving and taking Base64 text. The caller
 * supplies a key string and a Base64 nonce on every call. getAESKey fits the key to 32 bytes and
 * getIV decodes the nonce, and decryptAES needs the same pair that encryptAES used.
 */
package com.zendanor.video.preauth;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 鉴权时间戳安全加密
 */

public class PreAuthSecurityHelper {
    private static PreAuthSecurityHelper instance;
    private static final String AES_MODE = "AES/GCM/NoPadding";

    public static PreAuthSecurityHelper getInstance() throws Exception {
        if (instance == null) {
            synchronized (PreAuthSecurityHelper.class) {
                if (instance == null) {
                    instance = new PreAuthSecurityHelper();
                }
            }
        }
        return instance;
    }


    /**
     * The key bytes go into a zeroed 32-byte buffer: a 10-byte key fills bytes 0 to 9 and leaves
     * 10 to 31 as zero, while a 40-byte key keeps only its first 32. The bytes come from the
     * platform default charset.
     */
    private SecretKeySpec getAESKey(String ck) throws Exception {
        byte[] srcKey = ck.getBytes();
        byte[] dstKey = new byte[32];
        if (srcKey.length < 32) {//小于32字节时候需要扩展字符数组
            System.arraycopy(srcKey, 0, dstKey, 0, srcKey.length);
        } else {//字符数组长度不小于32字节，截取前32字节
            System.arraycopy(srcKey, 0, dstKey, 0, 32);
        }
        return new SecretKeySpec(dstKey, AES_MODE);
    }

    private byte[] getIV(String ik) {
        return Base64.decode(ik, Base64.DEFAULT);
    }

    public String encryptAES(String origin, String ck, String ik) throws Exception {
        // Null or empty input returns an empty string without using the cipher, and decryptAES
        // turns an empty string back into an empty string.
        if(TextUtils.isEmpty(origin)){
            return "";
        }
        Cipher encryptCipher = Cipher.getInstance(AES_MODE);
        IvParameterSpec iv = new IvParameterSpec(getIV(ik));
        SecretKeySpec aesKey = getAESKey(ck);
        encryptCipher.init(Cipher.ENCRYPT_MODE, aesKey, iv);

        byte[] processed = encryptCipher.doFinal(origin.getBytes());
        return Base64.encodeToString(processed, Base64.DEFAULT);
    }

    public String decryptAES(String encrypt, String ck, String ik) throws Exception {
        if(TextUtils.isEmpty(encrypt)){
            return "";
        }
        byte[] processed = Base64.decode(encrypt.getBytes(), Base64.DEFAULT);
        Cipher decryptCipher = Cipher.getInstance(AES_MODE);
        IvParameterSpec iv = new IvParameterSpec(getIV(ik));
        SecretKeySpec aesKey = getAESKey(ck);
        decryptCipher.init(Cipher.DECRYPT_MODE, aesKey, iv);
        // GCM checks the authentication tag in doFinal, so a wrong key, a wrong nonce or altered
        // text throws instead of returning wrong bytes.
        return new String(decryptCipher.doFinal(processed));
    }
}
