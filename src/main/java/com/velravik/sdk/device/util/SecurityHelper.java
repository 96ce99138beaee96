/*
 * Produces a device-local secret string that stays the same across launches, kept in
 * SharedPreferences as RSA ciphertext under a key pair held in the Android keystore. On first use,
 * or when either the key alias or the stored text is missing, obtain generates the key pair and a
 * random 63-bit number. It encrypts the number's decimal digits with the public key and saves the
 * Base64 result. Every obtain then decrypts that saved text with the private key. The singleton
 * keeps the context from its first getInstance call only.
 */
package com.velravik.sdk.device.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Base64;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class SecurityHelper {
    private static final String KEYSTORE_PROVIDER = "AndroidKeyStore";
    private static final String KEYSTORE_ALIAS = "KEYSTORE_GARVIZA";
    private static final String RSA_MODE = "RSA/ECB/PKCS1Padding";

    private static SecurityHelper instance;
    /**
     * The Android keystore must be loaded before any entry is read, which is why the constructor
     * calls load(null) first. Failures from getInstance or load surface through getInstance's
     * throws Exception.
     */
    private KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
    private Context mContext;

    private SecurityHelper(Context context) throws Exception {
        keyStore.load(null);
        mContext = context;
    }

    public static SecurityHelper getInstance(Context context) throws Exception {
        if (null == instance) {
            synchronized (SecurityHelper.class) {
                if (null == instance) {
                    instance = new SecurityHelper(context);
                }
            }
        }
        return instance;
    }

    public String obtain() throws Exception {
        // A missing key or missing text triggers regeneration together with a new random value.
        // After that, obtain returns a different string than before.
        boolean notExists = !isKeyStoreExist(keyStore) || TextUtils.isEmpty(getRsaText());
        if (notExists) {
            genKeyStoreKey(mContext);
            // 随机生成的数字串,用密钥库中的RSA公钥加密后保存
            saveRsaText(encryptRSA(new BigInteger(63, new SecureRandom()).toString().getBytes()));
            // Returns by reading back and decrypting what was just saved, so both branches give
            // their result the same way.
            return new String(decryptRSA(getRsaText()));
        } else {
            return new String(decryptRSA(getRsaText()));
        }
    }

    private void saveRsaText(String text) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("cookie", Context.MODE_PRIVATE).edit();
        editor.putString("cookies", text);
        // commit writes synchronously; its boolean result is not checked.
        editor.commit();
    }

    private String getRsaText() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("cookie", Context.MODE_PRIVATE);
        // The empty-string default lets obtain treat a missing entry as absent through
        // TextUtils.isEmpty.
        String str = sharedPreferences.getString("cookies", "");
        return str;
    }

    private void genKeyStoreKey(Context context) throws Exception {
        // API 23 and above use KeyGenParameterSpec. Older versions use the deprecated
        // KeyPairGeneratorSpec, which needs a certificate subject, a serial number and validity
        // dates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            generateRSAKeyAboveApi23();
        } else {
            generateRSAKeyBelowApi23(context);
        }
    }

    private boolean isKeyStoreExist(KeyStore keyStore) {
        boolean isExists = false;
        try {
            // Any exception, including a swallowed NullPointerException, leaves isExists false,
            // and obtain then generates a new key pair.
            Object lock = keyStore.getEntry(KEYSTORE_ALIAS, null);
            if (null != lock) {
                isExists = true;
            }
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
        }
        return isExists;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void generateRSAKeyAboveApi23() throws Exception {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_RSA, KEYSTORE_PROVIDER);
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(KEYSTORE_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
        // PKCS#1 encryption padding has to be authorized on the key, or the keystore refuses the
        // RSA/ECB/PKCS1Padding cipher that is used with it.
        KeyGenParameterSpec keyGenParameterSpec = builder
                .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .build();
        // 初始化KeyPairGenerator对象
        keyPairGenerator.initialize(keyGenParameterSpec);
        // 生成密钥对
        keyPairGenerator.generateKeyPair();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @SuppressWarnings("deprecation")
    private void generateRSAKeyBelowApi23(Context context)
            throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {

        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // The self-signed certificate for the key pair is valid from now until 30 years ahead.
        end.add(Calendar.YEAR, 30);

        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(KEYSTORE_ALIAS)
                .setSubject(new X500Principal("CN=" + KEYSTORE_ALIAS))
                .setSerialNumber(BigInteger.TEN)
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_RSA, KEYSTORE_PROVIDER);
        keyPairGenerator.initialize(spec);
        keyPairGenerator.generateKeyPair();
    }

    private String encryptRSA(byte[] content) throws Exception {
        // This relies on obtain having generated the alias first; getCertificate gives null for an
        // unknown alias.
        final Certificate certificate = keyStore.getCertificate(KEYSTORE_ALIAS);
        PublicKey publicKey = certificate.getPublicKey();
        Cipher cipher = Cipher.getInstance(RSA_MODE);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] bytes = cipher.doFinal(content);
        // Base64.DEFAULT inserts line breaks, and decryptRSA decodes with the same flag so they
        // are accepted.
        String enryptString = Base64.encodeToString(bytes, Base64.DEFAULT);
        return enryptString;
    }

    private byte[] decryptRSA(String text) throws Exception {
        // The Android keystore takes no password, so null is passed. The private key is used only
        // through the Cipher.
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(KEYSTORE_ALIAS, null);
        Cipher cipher = Cipher.getInstance(RSA_MODE);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] bytes = Base64.decode(text, Base64.DEFAULT);
        return cipher.doFinal(bytes);
    }
}
