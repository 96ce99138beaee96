/*
 * Failures reach the view in three forms: a timeout with no detail, a list failure with a reason
 * text, and a request failure with a numeric code and a message.
 */
package com.garviza.video.plugin.c314.psp.view;

import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;

import java.util.List;

/** What PspController reports about the camera's preset points (PSP). */
public interface PspView {
    void updatePspState(boolean needRefresh, boolean isGuide, boolean isFromDevice);

    void onGetPspTimeout();

    void onGetPspList(List<Psp_PspInfo> list);

    void onGetPspListFailed(String reason);

    void onAddPspSuccess();

    void onDeletePspSuccess();

    void onGetPspFromServer(List<VisitPoint> list);

    void onRequestFailed(int code, String msg);
}
