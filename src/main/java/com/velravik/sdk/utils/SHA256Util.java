/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns 64 lowercase hex characters, two for each
 * digest byte.
 */
package com.velravik.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** SHA-256 hex digest; the per-device preference key (device ids are not stored in clear). */
public final class SHA256Util {
    private SHA256Util() {
    }

    public static String getSHA256(String s) {
        try {
            // A null argument is hashed as the text "null".
            byte[] h = MessageDigest.getInstance("SHA-256").digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) {
                // %02x keeps a leading zero, so byte 0x0a becomes "0a" and every result has the
                // same length.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
