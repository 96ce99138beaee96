/*
 * Sends reboot, factory reset and SD card format commands to a device looked up by id in
 * DeviceCache, and reports the results to the InitDeviceView on the main thread. Each action
 * returns without touching the view when the id is not cached; otherwise it shows loading before
 * sending. Formatting first asks the device for its API version. Older firmware gets a single
 * format command whose reply decides the result, and newer firmware gets the command followed by
 * timed SD status polls. The polling chain is kept in mApiSubscription so that
 * stopCheckSdFormatState can end it once a final status or a failure arrives.
 */
package com.zendanor.video.settings.configure.init.presenter;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.DeviceRebootRequest;
import com.velravik.sdk.device.service.request.DeviceResetRequest;
import com.velravik.sdk.device.service.request.GetBaseInfoRequest;
import com.velravik.sdk.device.service.request.GetSdcStatusRequest;
import com.velravik.sdk.device.service.request.SdFormatRequest;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;
import com.velravik.sdk.device.service.response.GetSdcStatusResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.settings.configure.init.InitDeviceView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class InitDevicePresenterImpl implements InitDevicePresenter {
    InitDeviceView view;
    /**
     * Holds only the latest formatSd chain; a second formatSd replaces it, so a later stop cancels
     * only the newest one.
     */
    private Subscription mApiSubscription;
    /**
     * Compared as plain strings with String.compareTo: for example "1.0.161230" sorts before it,
     * so that firmware takes the single-reply path.
     */
    private final String STANDARD_API_VERSION="1.0.170117";

    public InitDevicePresenterImpl(InitDeviceView view) {
        this.view = view;
    }

    @Override
    public void restartDevice(String deviceId,final int chanNo) {
        final Device device = getDevice(deviceId);
        // With no cached device there is no loading state and no view callback.
        if (device == null) return;
        DeviceRebootRequest request = new DeviceRebootRequest();
        request.setCh_no(chanNo);
        view.showLoading();
        // This subscription is not stored, so stopCheckSdFormatState cannot cancel it.
        Velravik.get().getDeviceSdk().command().deviceReboot(device.getCmdDeviceInfo(), request).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseCmdResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failure only hides loading; the view receives no failure callback.
                if (view != null) {

                    view.hideLoading();
                }
            }

            @Override
            public void onNext(BaseCmdResponse baseCmdResponse) {
                if (view != null) {
                    view.hideLoading();
                    view.onRestartSucc();
                }
            }
        });
    }

    private Device getDevice(String deviceId) {
        return DeviceCache.getInstance().getDevice(deviceId);
    }

    @Override
    public void formatSd(String deviceId,final int chanNo) {
        final Device device = getDevice(deviceId);
        if (device == null) return;

        view.showLoading();
        GetBaseInfoRequest request = new GetBaseInfoRequest();
        request.setCh_no(chanNo);
        // observeOn comes before the first flatMap, so the version check and both sdFormat calls
        // are started on the main thread, while getBaseInfo is subscribed on a new thread.
        mApiSubscription = Velravik.get().getDeviceSdk().command().getBaseInfo(device.getCmdDeviceInfo(),request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<GetBaseInfoResponse, Observable<Long>>() {
                    @Override
                    public Observable<Long> call(GetBaseInfoResponse getBaseInfoResponse) {
                        // Older firmware reports the format result directly; newer firmware is polled for SD card status
                        if (getBaseInfoResponse.getApi_ver().compareTo(STANDARD_API_VERSION) < 0) {
                            LogUtil.d("formatSd","oldversion");
                            SdFormatRequest request = new SdFormatRequest();
                            request.setCh_no(chanNo);
                            Velravik.get().getDeviceSdk().command().sdFormat(device.getCmdDeviceInfo(), request).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseCmdResponse>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (view != null) {
                                        view.hideLoading();
                                        // An error whose message contains "3001" is reported with
                                        // the net_time_out_failed text, and any other error with
                                        // formatted_fail.
                                        if (e.getMessage() != null && e.getMessage().contains("3001")) {
                                            view.onFormatSDFailure(VelravikApplication.mContext.getString(R.string.net_time_out_failed));
                                        } else {
                                            view.onFormatSDFailure(VelravikApplication.mContext.getString(R.string.formatted_fail));
                                        }
                                        LogUtil.d("formatSd", "format sd failed");
                                    }
                                }

                                @Override
                                public void onNext(BaseCmdResponse baseCmdResponse) {
                                    if (view != null) {
                                        view.hideLoading();
                                        view.onFormatSDSucc();
                                        LogUtil.d("formatSd", "format sd success");
                                    }
                                }
                            });
                            // The empty observable means the status flatMap below never runs on
                            // this path, so only the inner subscriber above reports the result.
                            return Observable.empty();
                        } else {
                            SdFormatRequest request = new SdFormatRequest();
                            request.setCh_no(chanNo);
                            // The reply to this sdFormat is used only when it fails; otherwise the
                            // outcome is learned from the status polling below.
                            Velravik.get().getDeviceSdk().command().sdFormat(device.getCmdDeviceInfo(), request).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseCmdResponse>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Stopping the outer chain ends the status polling, so a later
                                    // poll cannot report success after this failure.
                                    stopCheckSdFormatState();
                                    if (view != null) {
                                        view.hideLoading();
                                        if (e.getMessage() != null && e.getMessage().contains("3001")) {
                                            view.onFormatSDFailure(VelravikApplication.mContext.getString(R.string.net_time_out_failed));
                                        } else {
                                            view.onFormatSDFailure(VelravikApplication.mContext.getString(R.string.formatted_fail));
                                        }
                                        LogUtil.d("formatSd", "format sd failed");
                                    }
                                }

                                @Override
                                public void onNext(BaseCmdResponse baseCmdResponse) {

                                }
                            });
                            LogUtil.d("formatSd", "new version");
                            // The first tick comes after 5 s and the next ones every 6 s (5 s, 11
                            // s, 17 s, …). Each tick starts one status request.
                            return Observable.interval(5000L, 6000L, TimeUnit.MILLISECONDS);
                        }
                    }
                })
                .flatMap(new Func1<Long, Observable<GetSdcStatusResponse>>() {
                    @Override
                    public Observable<GetSdcStatusResponse> call(Long aLong) {
                        GetSdcStatusRequest request = new GetSdcStatusRequest();
                        request.setChannelNo(chanNo);
                        return Velravik.get().getDeviceSdk().command()
                                .getSdcStatus(device.getCmdDeviceInfo(), request);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetSdcStatusResponse>() {
                    @Override
                    public void call(GetSdcStatusResponse getSdcStatusResponse) {
                        // Only status 3 keeps polling, reporting progress each time. Status 2
                        // reports success, statuses 1 and 4 report failure, and each of these
                        // stops the chain first.
                        switch (getSdcStatusResponse.getStatus()) {
                            case 1:
                                LogUtil.d("formatSd", "无SD卡");
                                stopCheckSdFormatState();
                                if (view != null) {
                                    view.hideLoading();
                                    view.onFormatSDFailure(VelravikApplication.mContext.getString(R.string.formatted_fail));
                                }
                                break;
                            case 2:
                                LogUtil.d("formatSd", "正常");
                                stopCheckSdFormatState();
                                if (view != null) {
                                    view.hideLoading();
                                    view.onFormatSDSucc();
                                }
                                break;
                            case 3:
                                LogUtil.d("formatSd", "正在格式化");
                                if (view != null) {
                                    view.onFormatSDProgress(getSdcStatusResponse.getFormatProgress());
                                }
                                break;
                            case 4:
                                LogUtil.d("formatSd", "损坏");
                                stopCheckSdFormatState();
                                if (view != null) {
                                    view.hideLoading();
                                    view.onFormatSDFailure(VelravikApplication.mContext.getString(R.string.formatted_fail));
                                }
                                break;
                            // An unknown status ends polling but neither hides loading nor calls
                            // the view.
                            default:
                                stopCheckSdFormatState();
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    // Reached when getBaseInfo fails, when a status request fails, or when either
                    // flatMap function throws. The error ends the chain, so polling stops without
                    // calling stopCheckSdFormatState.
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.d("formatSd", "formatted_fail");
                        if (view != null) {
                            view.hideLoading();
                            view.onFormatSDFailure(VelravikApplication.mContext.getString(R.string.formatted_fail));
                        }
                    }
                });
    }

    /**
     * Same flow as restartDevice: a failure only hides loading, and success also calls
     * onResetSucc.
     */
    @Override
    public void reset(String deviceId, final int chanNo) {
        final Device device = getDevice(deviceId);
        if (device == null) return;
        DeviceResetRequest request = new DeviceResetRequest();
        request.setCh_no(chanNo);
        view.showLoading();
        Velravik.get().getDeviceSdk().command().deviceReset(device.getCmdDeviceInfo(), request).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseCmdResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.hideLoading();
                }
            }

            @Override
            public void onNext(BaseCmdResponse baseCmdResponse) {
                if (view != null) {
                    view.hideLoading();
                    view.onResetSucc();

                }
            }
        });
    }

    /**
     * Does nothing; formatSd starts the polling itself.
     */
    @Override
    public void startCheckSdFormatState(String cid) {

    }

    @Override
    public void stopCheckSdFormatState() {
        // Does nothing before the first formatSd or once the chain has ended. The single-reply
        // sdFormat subscriptions are not held here, so they are not cancelled.
        if (mApiSubscription != null && !mApiSubscription.isUnsubscribed()) {
            mApiSubscription.unsubscribe();
        }
    }
}
