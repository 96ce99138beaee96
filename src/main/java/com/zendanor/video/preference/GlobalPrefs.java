package com.zendanor.video.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velravik.sdk.platform.cache.UserCache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Preferences stored per user account, plus global ones stored under the package name.
 */
public class GlobalPrefs {

    /**
     * Cache shared by the account-scoped and package-scoped accessors; account-scoped entries are
     * keyed by account and preference key, package-scoped ones by preference key alone.
     */
    protected final ConcurrentHashMap<String, String> STRING_PREFS = new ConcurrentHashMap<>();
    protected final ConcurrentHashMap<String, Integer> INTEGER_PREFS = new ConcurrentHashMap<>();


    private static GlobalPrefs mInstance;
    protected Context mContext;

    public static final String KEY_OPEN_ALARM_DEVICEID = "open_alarm_deviceid";

    public GlobalPrefs(Context mContext) {
        this.mContext = mContext;
    }

    private static String cacheKey(String account, String key) {
        return account + '\u0000' + key;
    }

    /**
     * The first caller's context is kept for the life of the process; contexts passed on later
     * calls are ignored.
     */
    public static GlobalPrefs getPreferences(Context context) {
        if (mInstance == null) {
            mInstance = new GlobalPrefs(context);
        }
        return mInstance;
    }

    /**
     * The file is read only on a cache miss, and the default is cached too: getInt("a", 5) on an
     * empty file returns 5, and a later getInt("a", 7) still returns 5.
     */
    public Integer getInt(String key, int defValue) {
        String account = UserCache.getCache().getUser().getUserAccountName();
        String cacheKey = cacheKey(account, key);
        if (INTEGER_PREFS.get(cacheKey) == null) {
            INTEGER_PREFS.put(cacheKey, getInt(mContext, account, key, defValue));
        }
        return INTEGER_PREFS.get(cacheKey);
    }

    public void putInt(String key, int value) {
        String account = UserCache.getCache().getUser().getUserAccountName();
        INTEGER_PREFS.put(cacheKey(account, key), value);
        putInt(mContext, account, key, value);

    }

    /**
     * Same caching as getInt. ConcurrentHashMap rejects null values, so a null default for an
     * absent key throws NullPointerException.
     */
    public String getString(String key, String defValue) {
        String account = UserCache.getCache().getUser().getUserAccountName();
        String cacheKey = cacheKey(account, key);
        if (STRING_PREFS.get(cacheKey) == null) {
            STRING_PREFS.put(cacheKey, getString(mContext, account, key, defValue));
        }
        return STRING_PREFS.get(cacheKey);
    }

    /**
     * The cache is updated before the file; a null value throws in the cache put, so nothing is
     * written.
     */
    public void putString(String key, String value) {
        String account = UserCache.getCache().getUser().getUserAccountName();
        STRING_PREFS.put(cacheKey(account, key), value);
        putString(mContext, account, key, value);
    }

    public void putToken(String token_KEY, String token) {
        putString(token_KEY, token);
    }

    public String getToken(String token_KEY) {
        return getString(token_KEY, "");
    }


    public static String getString(Context context,
                                   String account, String key, String defValue) {
        return getSharedPreference(context, account).getString(key, defValue);
    }

    public static SharedPreferences getSharedPreference(Context context, String account) {
        // One preferences file per account name; the package name is used as the file name for
        // global values.
        return context.getSharedPreferences(account, Context.MODE_MULTI_PROCESS);
    }

    public static void putString(Context context, String account, String key,
                                 String value) {
        // commit() writes synchronously on the calling thread.
        getEditor(context, account).putString(key, value).commit();
    }

    public static SharedPreferences.Editor getEditor(Context context, String account) {
        return getSharedPreference(context, account).edit();
    }

    public static int getInt(Context context, String account, String key,
                             int defValue) {

        return getSharedPreference(context, account).getInt(key, defValue);
    }

    public static void putInt(Context context, String account, String key,
                              int value) {
        getEditor(context, account).putInt(key, value).commit();
    }

    private Long getLong(String account, String key, long defValue, boolean useDefaultGroup) {
        return getSharedPreference(mContext, account).getLong(key, defValue);
    }

    /**
     * Long values skip the cache; every call reads the current account's file.
     */
    public Long getLong(String key, long defValue) {
        return getLong(UserCache.getCache().getUser().getUserAccountName(), key, defValue, false);
    }

    public Long getLong(String key) {
        return getLong(UserCache.getCache().getUser().getUserAccountName(), key, 0, false);
    }

    private void putLong(String account, String key, long value, boolean useDefaultGroup) {

        getEditor(mContext, account).putLong(key, value).commit();
    }

    public void putLong(String key, long value) {
        putLong(UserCache.getCache().getUser().getUserAccountName(), key, value, false);
    }
    /**
     * Read from the package-named file, so the value is the same for every account.
     */
    public String getOpenAlarmDeviceId() {
        return getString(mContext.getPackageName(), KEY_OPEN_ALARM_DEVICEID, "");
    }

    public void putOpenAlarmDeviceId(String deviceId) {
        putGlobalString(KEY_OPEN_ALARM_DEVICEID, deviceId);
    }

    /**
     * Unlike getString(key, defValue), this re-reads the file while the cached value is null or
     * empty, so an empty stored value is fetched again on every call.
     */
    private String getString(String packageName, String deviceId, String open_alarm_deviceid) {
        if (TextUtils.isEmpty(STRING_PREFS.get(deviceId)))
            STRING_PREFS.put(deviceId, getString(mContext, packageName, deviceId, open_alarm_deviceid));

        return STRING_PREFS.get(deviceId);
    }

    public void putGlobalString(String key, String value) {
        putString(mContext.getPackageName(), key, value);
    }

    private void putString(String packageName, String key, String value) {
        STRING_PREFS.put(key, value);
        putString(mContext, packageName, key, value);
    }

    /**
     * The packageName argument is used as the key; the file is always the one named after the
     * package. Values here are not cached.
     */
    public void putGlobalInt(String packageName, int value) {
        putInt(mContext, mContext.getPackageName(), packageName, value);
    }

    public int gettGlobalInt(String packageName, int defValue) {
        return getInt(mContext, mContext.getPackageName(), packageName, defValue);
    }

}
