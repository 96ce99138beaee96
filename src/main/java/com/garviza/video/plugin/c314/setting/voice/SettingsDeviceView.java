/*
 * Callbacks with a remote list or remote devices as strings, or a remote failure.
 */
package com.garviza.video.plugin.c314.setting.voice;

public interface SettingsDeviceView {
    void onRemoteList(String deviceList);

    void onRemoteDevices(String deviceList);

    void onRemoteFailed();
}
