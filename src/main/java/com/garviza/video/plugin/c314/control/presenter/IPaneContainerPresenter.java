/*
 * Pane container presenter contract: PSP, PTZ and panorama setup, resume and pause hooks, device
 * and device-id setters, and the flag marking that a PSP image is being set.
 */
package com.garviza.video.plugin.c314.control.presenter;

import com.velravik.sdk.platform.entity.device.Device;
import com.zendanor.video.device.constant.VideoDataType;

public interface IPaneContainerPresenter {

    void initPsp();

    void initPtzControl(boolean isInsertState);

    void initPanorama();

    void onResume();

    void onPause();

    void setDevice(Device device);

    void setDeviceId(String deviceId);

    void setDeviceType(VideoDataType videoDataType);

    void setPspImgSuccess(String pspImagePath);

    void setPspImgFlag(boolean pspImgFlag);

    boolean getPspImgFlag();
}
