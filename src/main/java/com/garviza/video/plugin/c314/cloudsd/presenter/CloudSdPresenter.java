/*
 * Requests a device's cloud open state and its cloud service list.
 */
package com.garviza.video.plugin.c314.cloudsd.presenter;

public interface CloudSdPresenter {
    void loadCloudState(String deviceId);

    void loadCvrInfo(String deviceId, int channelNo);
}
