package com.garviza.video.plugin.c314.setting.upgrade;

/** Shows the firmware-upgrade prompt for a device, or nothing when there is none. */
public interface DeviceUpgradeView {
    void onNoUpgrade();

    void showUpgradeDialog(String title, String content, String action);
}
