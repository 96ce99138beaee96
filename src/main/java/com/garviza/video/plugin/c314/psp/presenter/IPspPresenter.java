/*
 * Requests about the preset points of one channel of a device; each names the device and channel
 * number and returns nothing, so outcomes arrive some other way.
 */
package com.garviza.video.plugin.c314.psp.presenter;

import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.platform.entity.device.Device;

public interface IPspPresenter {
    void obtainPsPPoint(Device device, int chNo);

    void setPspPoint(Device device, int chNo, Psp_PspInfo info, boolean isDelete, boolean isPspNull, boolean ismodify, String imagePath);

    void obtainPspImage(Device device, int chNo, int pspId);

    void callPsp(Device device, int chNo, int pspId);
}
