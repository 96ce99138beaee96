/*
 * Callbacks for a cloud-info screen; DvKitCallPresenterImpl calls onCloudDeviceInfo and then
 * onCloudRefreshed.
 */
package com.zendanor.video.dvkit.call;

import com.zendanor.video.cloud.model.DeviceCloudInfo;

public interface DvKitView {
    void onCloudRefreshed();

    @Deprecated
    void onLegacyEvent();

    @Deprecated
    void onCloudDeviceInfo(DeviceCloudInfo info);
}
