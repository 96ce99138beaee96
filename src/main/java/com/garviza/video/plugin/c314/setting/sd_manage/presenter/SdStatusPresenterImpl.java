/*
 * Reads SD card status and runs formatting for one device channel, reporting to SdStatusView on
 * the Android main thread. getSdCardStatus makes a single status query and maps its numeric code
 * to an SDCardStatus. formatSdCard first fetches device base info and compares its API version
 * string with STANDARD_API_VERSION. Older devices get one format command whose own outcome is
 * final. Newer devices get a format command followed by periodic status polls until a final status
 * arrives. The polling chain is kept in mApiSubscription, and stopCheckSdFormatState unsubscribes
 * it to end polling.
 */
package com.garviza.video.plugin.c314.setting.sd_manage.presenter;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.sd_manage.SdStatusView;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetBaseInfoRequest;
import com.velravik.sdk.device.service.request.GetSdcStatusRequest;
import com.velravik.sdk.device.service.request.SdFormatRequest;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;
import com.velravik.sdk.device.service.response.GetSdcStatusResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SdStatusPresenterImpl implements SdStatusPresenter {
    /**
     * Compared with String.compareTo, so the ordering is character by character, not numeric per
     * segment. For example, "1.0.161230" sorts below it because '6' < '7' at index 5, while
     * "1.0.9" sorts above it because '9' > '1' at index 4.
     */
    private static final String STANDARD_API_VERSION = "1.0.170117";
    private static final String TAG = SdStatusPresenterImpl.class.getSimpleName();

    private SdStatusView mView;
    /**
     * Holds only the formatSdCard chain. Each formatSdCard call overwrites it, and the
     * getSdCardStatus subscription is not stored.
     */
    private Subscription mApiSubscription;

    public SdStatusPresenterImpl(SdStatusView view) {
        mView = view;
    }

    @Override
    public void getSdCardStatus(final String deviceId, final int channelNo) {
        // An unknown device is only logged: the view receives no callback, not even
        // onGetSdCardStatusFail.
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            LogUtil.e(TAG, "getSdCardStatus failed (device == null)");
            return;
        }
        GetSdcStatusRequest getSdcStatusRequest = new GetSdcStatusRequest();
        getSdcStatusRequest.setChannelNo(channelNo);
        Velravik.get().getDeviceSdk().command().getSdcStatus(device.getCmdDeviceInfo(), getSdcStatusRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetSdcStatusResponse>() {
                    @Override
                    public void call(GetSdcStatusResponse response) {
                        if (response != null && mView != null) {
                            // Free and total space are pushed before the status is mapped, so they
                            // are shown even when the status code means there is no card.
                            mView.showSdCardSpace(response.getSdFree(), response.getSdSize());
                            LogUtil.d(TAG, "getSdCardStatus GetSdcStatusResponse success (getStatus() == " + response.getStatus() + ")");
                            // Codes map as 1 NO_SDCARD, 2 NORMAL, 3 FORMATTING and 4 FAILED. Any
                            // other code is logged and shown as NO_SDCARD, not as a failure.
                            switch (response.getStatus()) {
                                case 1:
                                    mView.showSdCardStatus(SdStatusView.SDCardStatus.NO_SDCARD);
                                    break;
                                case 2:
                                    mView.showSdCardStatus(SdStatusView.SDCardStatus.NORMAL);
                                    break;
                                case 3:
                                    mView.showSdCardStatus(SdStatusView.SDCardStatus.FORMATTING);
                                    break;
                                case 4:
                                    mView.showSdCardStatus(SdStatusView.SDCardStatus.FAILED);
                                    break;
                                default:
                                    LogUtil.e(TAG, "getSdCardStatus GetSdcStatusResponse failed unknown response.getStatus()");
                                    mView.showSdCardStatus(SdStatusView.SDCardStatus.NO_SDCARD);
                                    break;
                            }

                        } else {
                            // A null response reports onGetSdCardStatusFail. When mView is null,
                            // only the log remains.
                            LogUtil.e(TAG, "getSdCardStatus GetSdcStatusResponse failed (response|mView == null)");
                            if (mView != null) {
                                mView.onGetSdCardStatusFail();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable response) {
                        LogUtil.e(TAG, "getSdCardStatus GetSdcStatusResponse failed (Throwable response)");
                        if (mView != null) {
                            // A request error reaches the view through the same failure callback
                            // as a null response.
                            mView.onGetSdCardStatusFail();
                        }
                    }
                });
    }


    @Override
    public void formatSdCard(final String deviceId, final int channelNo) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            LogUtil.e(TAG, "formatSdCard failed (device == null)");
            return;
        }
        // Unlike the callbacks, this call has no null check on mView. It runs only after the
        // device is found, so an unknown device produces no start or end callback.
        mView.onFormatSdCardStart();
        GetBaseInfoRequest getBaseInfoRequest = new GetBaseInfoRequest();
        getBaseInfoRequest.setCh_no(channelNo);
        // Chain order is base info, then the first flatMap choosing either an empty stream or a
        // timer, then a status request for each timer tick, then the status subscriber. Storing
        // the result lets stopCheckSdFormatState end the polling.
        mApiSubscription = Velravik.get().getDeviceSdk().command().getBaseInfo(device.getCmdDeviceInfo(), getBaseInfoRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<GetBaseInfoResponse, Observable<Long>>() {
                    @Override
                    public Observable<Long> call(GetBaseInfoResponse getBaseInfoResponse) {
                        //API_VER === 1.0.170117之前服务器的版本
                        if (getBaseInfoResponse.getApi_ver().compareTo(STANDARD_API_VERSION) < 0) {
                            LogUtil.d(TAG, "formatSdCard old version");
                            SdFormatRequest request = new SdFormatRequest();
                            request.setCh_no(channelNo);
                            // This format command is subscribed on its own, outside
                            // mApiSubscription. Its callbacks alone decide the result for older
                            // devices.
                            Velravik.get().getDeviceSdk().command()
                                    .sdFormat(device.getCmdDeviceInfo(), request).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<BaseCmdResponse>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            if (mView != null) {
                                                // An error message containing "3001" shows the
                                                // time-out text, and every other error shows the
                                                // generic failure text.
                                                if (e.getMessage() != null && e.getMessage().contains("3001")) {
                                                    LogUtil.e(TAG, "formatSdCard failed getBaseInfoResponse onError (3001)");
                                                    mView.onFormatSdCardFail(VelravikApplication.mContext.getString(R.string.net_time_out_failed));
                                                } else {
                                                    LogUtil.e(TAG, "formatSdCard failed getBaseInfoResponse onError");
                                                    mView.onFormatSdCardFail(VelravikApplication.mContext.getString(R.string.formatted_fail));
                                                }
                                            }
                                        }

                                        @Override
                                        public void onNext(BaseCmdResponse response) {
                                            if (mView != null) {
                                                mView.onFormatSdCardSuccess();
                                                LogUtil.d("formatSd", "format sd success");
                                            }
                                        }
                                    });
                            // Returning empty means no status request is ever made and the final
                            // subscriber receives nothing. The old-path result comes only from the
                            // subscriber above.
                            return Observable.empty();
                        } else {
                            // API_VER === 1.0.170117 / VERSION > 1.0.170117
                            LogUtil.d(TAG, "formatSdCard new version");
                            SdFormatRequest request = new SdFormatRequest();
                            request.setCh_no(channelNo);
                            // An error from this format command is reported as a failure. Success
                            // is read from the status polls that follow.
                            Velravik.get().getDeviceSdk().command()
                                    .sdFormat(device.getCmdDeviceInfo(), request).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<BaseCmdResponse>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            LogUtil.e(TAG, "formatSdCard new version sdFormat onError");
                                            // Polling is stopped before the failure is reported,
                                            // so later ticks cannot report a second outcome.
                                            stopCheckSdFormatState();
                                            if (mView != null) {
                                                mView.onFormatSdCardFail(VelravikApplication.mContext.getString(R.string.formatted_fail));
                                            }
                                        }

                                        @Override
                                        public void onNext(BaseCmdResponse baseCmdResponse) {

                                        }
                                    });
                            // The first tick comes after 5000 ms and later ticks every 6000 ms, so
                            // polls run at 5 s, 11 s, 17 s and so on. Ticks continue until
                            // stopCheckSdFormatState or an error ends the chain; there is no
                            // timeout.
                            return Observable.interval(5000, 6000, TimeUnit.MILLISECONDS);
                        }

                    }
                })
                .flatMap(new Func1<Long, Observable<GetSdcStatusResponse>>() {
                    @Override
                    public Observable<GetSdcStatusResponse> call(Long aLong) {
                        GetSdcStatusRequest getSdcStatusRequest = new GetSdcStatusRequest();
                        getSdcStatusRequest.setChannelNo(channelNo);
                        // A new status request is issued on every tick. flatMap does not wait for
                        // earlier requests, so if one takes longer than 6 s its response can
                        // arrive after a later one.
                        return Velravik.get().getDeviceSdk().command().getSdcStatus(device.getCmdDeviceInfo(), getSdcStatusRequest);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetSdcStatusResponse>() {
                    @Override
                    public void call(GetSdcStatusResponse getSdcStatusResponse) {
                        // Status 2 ends polling as success, 1 and 4 end it as failure, 3 reports
                        // progress and keeps polling, and any other code ends polling without
                        // notifying the view.
                        switch (getSdcStatusResponse.getStatus()) {
                            case 2:
                                LogUtil.d(TAG, "formatSdCard getSdcStatusResponse (status == 2 正常)");
                                stopCheckSdFormatState();
                                if (mView != null) {
                                    mView.onFormatSdCardSuccess();
                                }
                                break;
                            case 1:
                                LogUtil.d(TAG, "formatSdCard getSdcStatusResponse (status == 1 无SD)");
                                stopCheckSdFormatState();
                                if (mView != null) {
                                    mView.onFormatSdCardFail(VelravikApplication.mContext.getString(R.string.formatted_fail));
                                }
                                break;
                            case 3:
                                LogUtil.d(TAG, "formatSdCard getSdcStatusResponse (status == 3 正在格式化)");
                                if (mView != null) {
                                    mView.onFormatSdCardProgress(getSdcStatusResponse.getFormatProgress());
                                }
                                // Returns without stopping, so the timer keeps polling while the
                                // card is formatting.
                                return;
                            case 4:
                                LogUtil.d(TAG, "formatSdCard getSdcStatusResponse (status == 4 卡损坏)");
                                stopCheckSdFormatState();
                                if (mView != null) {
                                    mView.onFormatSdCardFail(VelravikApplication.mContext.getString(R.string.formatted_fail));
                                }
                                break;
                            default:
                                // An unrecognised code stops polling silently, which leaves the
                                // view in whatever state the last progress update set.
                                stopCheckSdFormatState();
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Reached when base info or any status request fails. Rx then terminates
                        // the chain, so polling stops without stopCheckSdFormatState.
                        LogUtil.d(TAG, "formatSdCard getSdcStatusResponse failed");
                        if (mView != null) {
                            mView.onFormatSdCardFail(VelravikApplication.mContext.getString(R.string.formatted_fail));
                        }
                    }
                });
    }

    /**
     * Public, so callers can end polling early. Calling it before any format, or after the chain
     * has already ended, does nothing. It does not cancel the separately subscribed format
     * command.
     */
    public void stopCheckSdFormatState() {
        if (mApiSubscription != null && !mApiSubscription.isUnsubscribed()) {
            mApiSubscription.unsubscribe();
        }
    }
}
