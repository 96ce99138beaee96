/*
 * Reads and writes a device's image flip setting on channel 1 through SdkManager. Each command
 * starts on a new thread, and its results reach an IFlipView on the Android main thread. getFlips
 * passes the returned FlipType to the view and setFlip reports success without a value. On an
 * error, both send the same localized set_flip_fail text to the view and write a log line.
 */
package com.zendanor.video.settings.frame.presenter;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.velravik.player.rx.subscriber.BaseSubscriber;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetFlipRequest;
import com.velravik.sdk.device.service.request.SetFlipRequest;
import com.velravik.sdk.device.service.response.GetFlipResponse;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.settings.frame.view.IFlipView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FlipPresenter implements IFlipPresenter {

    /**
     * Package-private and set only by the constructor; every callback reports to it.
     */
    IFlipView flipView;

    public FlipPresenter(IFlipView flipView) {
        this.flipView = flipView;
    }

    @Override
    public void getFlips(Device device) {
        // subscribeOn(Schedulers.newThread()) starts each request on a fresh thread, while
        // observeOn keeps every view call on the main thread.
        SdkManager.get().command().getFlip(device.getCmdDeviceInfo(), setupGetFlipRequest(device))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetFlipResponse>() {
                    // Nothing happens on completion; the view is updated in onNext alone.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed read shows the same set_flip_fail text that a failed write
                        // shows.
                        flipView.onError(VelravikApplication.mContext.getString(R.string.set_flip_fail));
                        LogUtil.s("Flips", "getFlips Error");
                    }

                    @Override
                    public void onNext(GetFlipResponse getFlipResponse) {
                        LogUtil.s("Flips", "getFlips Success");
                        // The response's FlipType goes to the view unchanged.
                        FlipType flipType =getFlipResponse.getFlip_type();
                        flipView.onGetFlip(flipType);
                    }
                });
    }

    /**
     * Builds the read request for channel 1, the only channel that either request addresses.
     */
    private GetFlipRequest setupGetFlipRequest(Device device) {
        GetFlipRequest request = new GetFlipRequest();
        request.setCh_no(1);
        return request;
    }

    @Override
    public void setFlip(Device device, FlipType type) {
        // Uses the same threading as getFlips. Only onNext and onError are overridden; completion
        // falls to BaseSubscriber.
        SdkManager.get().command()
                .setFlip(device.getCmdDeviceInfo(), setupSetFlipRequest(device, type))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseCmdResponse>() {
                    @Override
                    public void onNext(BaseCmdResponse baseCmdResponse) {
                        flipView.onSetFlipSuccess();
                        LogUtil.s("Flips", " setFlip Success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.s("Flips", " setFlip Error");
                        flipView.onError(VelravikApplication.mContext.getString(R.string.set_flip_fail));
                    }
                });
    }

    /**
     * The write request holds channel 1 and the FlipType chosen by the caller.
     */
    private SetFlipRequest setupSetFlipRequest(Device device, FlipType type) {
        SetFlipRequest request = new SetFlipRequest();
        request.setCh_no(1);
        request.setFlip_type(type);
        return request;
    }
}
