package com.garviza.video.plugin.c314.playback;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;

/** Loads what a family member may see of a device: the owner may see all; a share grants nothing here. */
public class CloudSdPresenter {
    private final PlaybackEventCallback callback;

    public CloudSdPresenter(PlaybackEventCallback callback) {
        this.callback = callback;
    }

    public void loadSharePermission(int requestId, String deviceId) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            callback.onError(new IllegalStateException("request " + requestId + ": no device " + deviceId));
            return;
        }
        boolean mine = device.isMy();
        callback.onSharePermission(mine, mine, mine, mine, mine);
    }
}
