package com.zendanor.video.util;

import com.velravik.sdk.utils.SHA256Util;

/** Per-device choices about playing: auto-play on open, and playing over mobile data. */
public class NetworkUtil {
    public static boolean isAutoPlay(String deviceId) {
        return PrefUtil.getBoolean("autoplay", SHA256Util.getSHA256(deviceId), false);
    }

    public static void setAutoPlay(String deviceId, boolean autoPlay) {
        PrefUtil.put("autoplay", SHA256Util.getSHA256(deviceId), autoPlay);
    }

    public static boolean isCellularPlayAllowed(String deviceId) {
        return PrefUtil.getBoolean("cellular_play", SHA256Util.getSHA256(deviceId), false);
    }

    public static void setCellularPlayAllowed(String deviceId, boolean allowed) {
        PrefUtil.put("cellular_play", SHA256Util.getSHA256(deviceId), allowed);
    }
}
