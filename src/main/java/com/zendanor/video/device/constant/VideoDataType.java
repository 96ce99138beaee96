package com.zendanor.video.device.constant;

/** Where a video comes from: live IPC/NVR kinds, cloud, SD card (DISK) or a local recording. */
public enum VideoDataType {
    ONLINE_IPC, IPC_HUB, GARAGE, DOORBELL, ONLINE_NVR, CLOUD, CLOUD_SINGLE, DISK, RECORD
}
