package com.garviza.video.plugin.c314.player.device.status;

/** The camera's state as the control bar shows it. */
public enum DeviceStatus {
    ONLINE, SLEEP, OFFLINE
}
