/*
 * Receives cloud results; CloudSdPresenterImpl calls only onCloudOpenState and onDeviceCVRInfo.
 */
package com.garviza.video.plugin.c314.cloudsd.view;

import com.velravik.sdk.platform.entity.cloud.DeviceCVRInfo;

import java.util.List;

public interface CloudSdView {
    void onCloudOpenState(boolean isOpenCloudNow);

    void onDeviceCVRInfo(List<DeviceCVRInfo> list);

    void onCloudStateRefreshed();

    void onOpenCloudFailed();

    void onCloseCloudFailed();

    void onOpenCloudPageFailed();
}
