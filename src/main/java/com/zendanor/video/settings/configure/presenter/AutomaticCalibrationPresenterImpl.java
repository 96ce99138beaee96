/*
 * Shows and starts a PTZ camera's automatic calibration. Each method looks the device up in
 * DeviceCache, sends a command for channel 1 through the Velravik SDK, and reports the outcome to
 * the view on the Android main thread. A status query maps to DOING or COMPLETED, and a trigger
 * reports DOING; failures report ERROR, except that error code 20183 on a trigger also counts as
 * DOING. When the device id is not cached, neither method sends anything or calls the view.
 */
package com.zendanor.video.settings.configure.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetPtzCalibStatusRequest;
import com.velravik.sdk.device.service.request.TriggerPtzCalibRequest;
import com.velravik.sdk.device.service.response.GetPtzCalibStatusResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.settings.configure.content.AutomaticCalibrationStatus;
import com.zendanor.video.settings.configure.view.AutomaticCalibrationview;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Keeps no state besides the view; each call starts its own SDK request and delivers its result to
 * that view whenever the response arrives.
 */
public class AutomaticCalibrationPresenterImpl implements AutomaticCalibrationPresenter {

    private AutomaticCalibrationview automaticCalibrationview;

    public AutomaticCalibrationPresenterImpl(AutomaticCalibrationview automaticCalibrationview) {
        this.automaticCalibrationview = automaticCalibrationview;
    }

    //获取当前设备自动校准状态
    @Override
    public void getAutomaticCalibrationStatus(String devcieId) {
        // The cache is consulted twice; if the device id is not cached, the method returns without
        // a request or a view callback.
        if (DeviceCache.getInstance().getDevice(devcieId) != null) {
            CmdDeviceInfo cmdDeviceInfo = DeviceCache.getInstance().getDevice(devcieId).getCmdDeviceInfo();
            GetPtzCalibStatusRequest getPtzCalibStatusRequest = new GetPtzCalibStatusRequest();
            // Channel 1 is fixed, and both requests in this class address that same channel.
            getPtzCalibStatusRequest.setCh_no(1);

            // observeOn moves both callbacks to the Android main thread, so they can update the
            // view directly.
            Velravik.get().getDeviceSdk().command()
                    .getPtzCalibStatus(cmdDeviceInfo, getPtzCalibStatusRequest)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<GetPtzCalibStatusResponse>() {
                                   @Override
                                   public void call(GetPtzCalibStatusResponse getPtzCalibStatusResponse) {

                                       // Only status 1 counts as in progress; any other value,
                                       // such as 0 or 2, is shown as COMPLETED.
                                       if (getPtzCalibStatusResponse.getStatus() == 1) {
                                           automaticCalibrationview.onGetAutomaticCalibrationStatus(AutomaticCalibrationStatus.DOING);
                                       } else {
                                           automaticCalibrationview.onGetAutomaticCalibrationStatus(AutomaticCalibrationStatus.COMPLETED);
                                       }

                                   }
                               }, new Action1<Throwable>() {
                                   @Override
                                   public void call(Throwable throwable) {
                                       //若发生异常，则告知页面获取自动校准状态失败
                                       automaticCalibrationview.onGetAutomaticCalibrationStatus(AutomaticCalibrationStatus.ERROR);
                                   }
                               }
                    );
        }
    }

    @Override
    public void setAutomaticCalibrationStatus(String devcieId) {
        // Same guard as the query: an uncached device id means no trigger and no callback.
        if (DeviceCache.getInstance().getDevice(devcieId) != null) {
            CmdDeviceInfo cmdDeviceInfo = DeviceCache.getInstance().getDevice(devcieId).getCmdDeviceInfo();
            TriggerPtzCalibRequest request = new TriggerPtzCalibRequest();
            request.setCh_no(1);
            request.setMode(0);
            Velravik.get().getDeviceSdk().command()
                    .triggerPtzCalib(cmdDeviceInfo, request)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseCmdResponse>() {
                                   // A successful trigger only starts calibration, so the view is
                                   // told DOING rather than COMPLETED; completion has to be
                                   // learned through getAutomaticCalibrationStatus.
                                   @Override
                                   public void call(BaseCmdResponse baseCmdResponse) {

                                       //通知页面正在校准
                                       automaticCalibrationview.onSetAutomaticCalibrationStatus(AutomaticCalibrationStatus.DOING);
                                   }
                               }, new Action1<Throwable>() {
                                   @Override
                                   public void call(Throwable throwable) {
                                       // Command failures can arrive as a BaseCmdResponse that
                                       // carries a device error code; any other throwable goes
                                       // straight to the ERROR notice.
                                       if (throwable instanceof BaseCmdResponse) {
                                           LogUtil.d("registerPanorama", "ptzControl " + throwable.getMessage());
                                           int code = ((BaseCmdResponse) throwable).getCode();
                                           // Code 20183 is reported as DOING only. The ERROR notice
                                           // below follows for every other failure.
                                           if (code == 20183) {
                                               automaticCalibrationview.onSetAutomaticCalibrationStatus(AutomaticCalibrationStatus.DOING);
                                               return;
                                           }
                                       }
                                       //若发生异常，则告知页面设置自动校准失败
                                       automaticCalibrationview.onSetAutomaticCalibrationStatus(AutomaticCalibrationStatus.ERROR);
                                   }
                               }
                    );
        }
    }

}
