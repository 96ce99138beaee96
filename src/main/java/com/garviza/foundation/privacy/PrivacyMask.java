package com.garviza.foundation.privacy;

/** Masks ids for logs: keeps the first and last 3 characters. */
public final class PrivacyMask {
    private PrivacyMask() {
    }

    public static String mask(String id) {
        if (id == null || id.length() <= 6) {
            return "***";
        }
        return id.substring(0, 3) + "***" + id.substring(id.length() - 3);
    }
}
