package com.zendanor.video.main.common;

import com.velravik.sdk.platform.cache.UserCache;

/** The sign-in state of the cached platform user, and whether the not-signed-in prompt was answered. */
public class LoginHelper {
    private static volatile boolean prompted;

    public static boolean isLoggedIn() {
        return UserCache.getCache().getUser().isLogin();
    }

    public static void markPrompted() {
        prompted = true;
    }
}
