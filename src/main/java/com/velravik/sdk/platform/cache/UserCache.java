package com.velravik.sdk.platform.cache;

/** Holds the platform user of this session. */
public class UserCache {
    private static final UserCache CACHE = new UserCache();
    private final User user = new User();

    public static UserCache getCache() {
        return CACHE;
    }

    public User getUser() {
        return user;
    }
}
