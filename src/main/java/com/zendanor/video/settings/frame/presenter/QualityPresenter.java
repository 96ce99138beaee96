/*
 * Keeps a device's video quality in step between SharedPreferences and the device. getVideoQuality
 * loads the stored value, attaches it to the device as VideoQualityExtendData, shows it, and sends
 * it again. setVideoQuality sends a value on a new thread; on success, back on the main thread, it
 * updates that extend data and stores the value. getVideoQuality must run first for a device,
 * because the success path casts its extend data to VideoQualityExtendData.
 */
package com.zendanor.video.settings.frame.presenter;

import android.content.Context;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.velravik.player.rx.subscriber.BaseSubscriber;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.service.request.SetVideoRequest;
import com.velravik.sdk.device.service.response.SetVideoResponse;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.SHA256Util;
import com.zendanor.video.device.bean.VideoQualityExtendData;
import com.zendanor.video.settings.frame.view.IQualityView;
import com.zendanor.video.util.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QualityPresenter implements IQualityPresenter {

    private IQualityView qualityView;

    public QualityPresenter(IQualityView qualityView) {
        this.qualityView = qualityView;
    }

    @Override
    public void setVideoQuality(Device device, int quality, boolean isChangeViewQuality) {
        SdkManager.get().command().setVideo(device.getCmdDeviceInfo(), setupVideoRequest(device, quality))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SetVideoResponse>() {
                    @Override
                    public void onNext(SetVideoResponse setVideoResponse) {
                        // isChangeViewQuality separates a user change, which updates the view and
                        // shows a toast on failure, from the silent resend made by
                        // getVideoQuality.
                        if(isChangeViewQuality) {
                            qualityView.onSetQualitySuccess(quality);
                        }
                        ((VideoQualityExtendData) device.getExtendData()).setQuality(quality);
                        // The preference key is the SHA-256 hash of the device id, matching the
                        // lookup in getVideoQuality; commit writes synchronously on the main
                        // thread.
                        ContextUtil.get().getContext().getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE)
                                .edit().putInt(SHA256Util.getSHA256(device.getDeviceId()), quality).commit();
                    }

                    @Override
                    public void onError(Throwable e) {
                        qualityView.onError(VelravikApplication.mContext.getString(R.string.set_quality_fail));
                        if (isChangeViewQuality) {
                            ToastUtil.showToast(VelravikApplication.mContext, R.string.timeout);
                        }
                    }
                });
    }

    private SetVideoRequest setupVideoRequest(Device device, int quality) {
        SetVideoRequest request = new SetVideoRequest();
        request.setCh_no(1);
        request.setVideo_quality(quality);
        return request;
    }

    @Override
    public void getVideoQuality(Device device) {
        // With no stored entry the default 38 is used, and it is then sent to the device like a
        // stored value.
        int quality = ContextUtil.get().getContext().getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE)
                .getInt(SHA256Util.getSHA256(device.getDeviceId()), 38);
        device.setExtendData(new VideoQualityExtendData(quality));
        qualityView .onGetQuality(quality);
        // Sends the value just shown again with isChangeViewQuality false, so a success is stored
        // without notifying the view again, while a failure still calls onError.
        setVideoQuality(device, ((VideoQualityExtendData) device.getExtendData()).getQuality(), false);
    }
}
