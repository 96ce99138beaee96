/*
 * Reads and sets a camera's motion tracking state on channel 1 through the Velravik SDK, and
 * reports results to a MotionTrackView on the Android main thread. The device taken from
 * DeviceCache is dereferenced without a check, so the id must already be cached when either method
 * is called. A read passes the SDK's MotionTrackStatus straight to the view. A write reports
 * success with no value, and failures reach onMotionError as text.
 */
package com.zendanor.video.settings.configure.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.constant.MotionTrackStatus;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetMotionTrackStatusRequest;
import com.velravik.sdk.device.service.request.SetMotionTrackStatusRequest;
import com.velravik.sdk.device.service.response.GetMotionTrackStatusResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.zendanor.video.settings.configure.view.MotionTrackView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MotionTrackPresenterImpl implements MotionTrackPresenter {

    /**
     * The only state; it is set once by the constructor and used by every callback.
     */
    private MotionTrackView motionTrackView;

    public MotionTrackPresenterImpl(MotionTrackView motionTrackView) {
        this.motionTrackView = motionTrackView;
    }

    //获取当前设备自动跟踪状态
    @Override
    public void getMotionTrackStatus(String devcieId) {
        CmdDeviceInfo cmdDeviceInfo = DeviceCache.getInstance().getDevice(devcieId).getCmdDeviceInfo();
        GetMotionTrackStatusRequest request = new GetMotionTrackStatusRequest();
        request.setCh_no(1);
        Velravik.get().getDeviceSdk().command()
                .getMotionTrackStatus(cmdDeviceInfo, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetMotionTrackStatusResponse>() {
                               @Override
                               public void call(GetMotionTrackStatusResponse getMotionTrackStatusResponse) {
                                   // A null response produces no callback, so the view hears
                                   // nothing from that read.
                                   if (getMotionTrackStatusResponse != null) {
                                       motionTrackView.onGetMotionTrackStatus(getMotionTrackStatusResponse.getMotionTrackStatus());
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // The "get====" prefix tells read failures apart from write
                                // failures, which pass only the bare toString text.
                                motionTrackView.onMotionError("get====" + throwable.toString());
                            }
                        });
    }

    @Override
    public void setMotionTrackStatus(String devcieId, MotionTrackStatus status) {
        CmdDeviceInfo cmdDeviceInfo = DeviceCache.getInstance().getDevice(devcieId).getCmdDeviceInfo();

        SetMotionTrackStatusRequest setTrackStatusRequest = new SetMotionTrackStatusRequest();
        setTrackStatusRequest.setCh_no(1);
        // The requested status is sent unchanged, and the success callback does not hand it back
        // to the view.
        setTrackStatusRequest.setStatus(status);
        Velravik.get().getDeviceSdk().command()
                .setMotionTrackStatus(cmdDeviceInfo, setTrackStatusRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse noDataResponse) {

                        motionTrackView.onSetMotionTrackStatus();

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        //若发生异常，则告知页面设置自动跟踪状态失败
                        if (throwable instanceof BaseCmdResponse){
                            // Error code 20186 is reported through the same callback as success;
                            // any other code, or a throwable that is not a BaseCmdResponse,
                            // reaches onMotionError.
                            if(((BaseCmdResponse) throwable).getCode()==20186){
                                motionTrackView.onSetMotionTrackStatus();
                            }else
                                motionTrackView.onMotionError(throwable.toString());
                        }else
                            motionTrackView.onMotionError(throwable.toString());
                    }
                });
    }
}
