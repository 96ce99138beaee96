package com.zendanor.video.util;

import com.velravik.sdk.utils.SHA256Util;

/** When the cloud-expiry tip was last shown for a device (stored by the live screens). */
public class CloudTipUtil {
    public static final String KEY_SUFFIX = "_last_show_time";

    public static long getLastShowTime(String deviceId) {
        return PrefUtil.getLong("YUN_DISMISS", SHA256Util.getSHA256(deviceId) + KEY_SUFFIX, 0L);
    }
}
