/*
 * Declares the control-pane view, which covers three areas: panorama capture, PSP preset points
 * and PTZ direction control. It is bound to a device through setDeviceId or the init methods, and
 * hands user requests to an IPaneContainerViewCallback set by setEventCallBack. Results come back
 * through the on-prefixed methods. For a panorama these are start, progress, path and transmit
 * finish, then success or failure. For PSP they are points read from the device or the server,
 * images, and set or call outcomes.
 */
package com.garviza.video.plugin.c314.control.view;

import android.content.Context;

import com.garviza.video.plugin.c314.psp.presenter.PspPresenterImpl;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;

import java.util.List;

public interface IPaneContainerView {

    void setDeviceId(String deviceId);

    void setEventCallBack(IPaneContainerViewCallback callBack);

    void initPanorama();

    void showPtzParentPage();

    void showPanoramicPage();

    void showPspParentPage();

    void showPtzDirectionPage();

    void OnSetPspImageSuc(String path);

    void initPtzControl(boolean isIpc, Device device);

    void initPsp(Context context, PspPresenterImpl p, Device device);
    /**
     * 全景
     */
    void onPanoramaSuccess(String filePath);

    void onPanoramaProgress(String filePath, int progress);

    void onPanoramaStart();

    void onPanoramaPath(String filePath);

    void onPanoramaTransmitFinish();

    void onPanoramaFailure(String msg);

    void cancleLoading();

    void showloading();
    /**
     * psp
     */
    void onGetPspPoint(List<Psp_PspInfo> pointList);

    void onGetPspImage(int type, String path);

    void onGetPspFromServer(List<VisitPoint> visitPointList);

    void onSetPspSuccess(boolean spreadData, final boolean isSet, final boolean isCall);

    void onCallPspCucess();

    void onPspError(String msg);

    /**
     * ptz
     */
    void onDirection(int direction, int status);

    /**
     * Both the success and error reports carry the PTZ command they belong to, so an implementer
     * can match each result to its request.
     */
    void onPTZCtrl(PTZ ptz);

    void onPTZCtrlError(PTZ ptz);

    void ptzBorder();

    void ptzSuccess();
}
