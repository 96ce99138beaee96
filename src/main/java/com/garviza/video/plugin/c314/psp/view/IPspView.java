/*
 * Callbacks through which preset-point results reach a screen; onSetPspSuccess carries three flags
 * named like those IPspPresenter.setPspPoint takes, so the receiver can tell which kind of change
 * finished.
 */
package com.garviza.video.plugin.c314.psp.view;

import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;

import java.util.List;

public interface IPspView {
    void onGetPspPoint(List<Psp_PspInfo> list);

    void onGetPspFromServer(List<VisitPoint> visitPoints);

    void onGetPspImage(int pspId, String image);

    void onSetPspSuccess(boolean isDelete, boolean isPspNull, boolean ismodify);

    void onPspError(String msg);

    void onCallPspCucess();
}
