/*
 * Presenter for the device product settings screen. It pushes device details into the view.
 * loadInfos starts two independent model requests, while checkFirmwave and loadNetInfo call SDK
 * services directly. Every stream is observed on the Android main thread, so view callbacks run
 * there one at a time. Results from separate streams may still arrive in either order.
 */
package com.zendanor.video.settings.product.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.request.GetNetInfoRequest;
import com.velravik.sdk.device.service.response.GetNetInfoResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.velravik.sdk.romcheck.RomCheckResult;
import com.velravik.sdk.romupgrade.RomCheckEntity;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.zendanor.video.settings.product.SettingProductView;
import com.zendanor.video.settings.product.model.SettingProductModel;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SettingIotProductPresenterImpl implements SettingIotProductPresenter {
    /**
     * Model and view are set once in the constructor and shared by all four operations.
     */
    SettingProductModel model;
    SettingProductView view;

    public SettingIotProductPresenterImpl(SettingProductModel model, SettingProductView view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void loadInfos(final String deviceId) {
        // This cache-backed stream fills in the id and owner alias. Its errors and completion
        // produce no view update.
        model.getDevice(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Device>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Device device) {
                        // The view null checks guard only these two subscriptions; the other
                        // operations call the view directly.
                        if (view != null) {
                            view.onGetDeviceId(deviceId);
                            view.onGetOwner(DeviceHelper.getDeviceOwnerAlias(device));
                        }
                    }
                });
        // This is a separate subscription, so a base-info failure reports onGetProductFailed while
        // the id and owner from the cache can still be shown.
        model.getDeviceBaseInfo(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DeviceBaseInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onGetProductFailed();
                        }
                    }

                    @Override
                    public void onNext(DeviceBaseInfo info) {
                        if (view != null) {
                            view.onGetProducer(info.getFactoryName());
                            view.onGetProductType(info.getProductMode());
                            view.onGetSn(info.getSn());
                        }
                    }
                });
    }

    @Override
    public void checkFirmwave(String deviceId) {

        ArrayList<String> dev_ids = new ArrayList<>();
        dev_ids.add(deviceId);
        // The firmware check takes a list of device ids, so the single id is wrapped like in the
        // model.
        Velravik.get().getRomUpgradeCheckService()
                .getRomCheck(1, dev_ids, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RomCheckResult>() {
                    @Override
                    public void call(RomCheckResult romCheckResult) {
                        // A null result or a null result list leaves the view unchanged. Otherwise
                        // only the first entry's current version is shown.
                        if (romCheckResult == null || romCheckResult.getRomCheckResult() == null) {
                        } else {
                            RomCheckEntity entity = romCheckResult.getRomCheckResult().get(0);
                            view.onFirmwaveInfo(entity.deviceRomCurVer);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        view.onFirmwaveFailed();
                    }
                });
    }


    @Override
    public void loadNetInfo(String deviceId) {
        // The device comes synchronously from the cache, and its command info tells the SDK
        // command which device to query.
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        GetNetInfoRequest request = new GetNetInfoRequest();
        request.setCh_no(1);
        Velravik.get().getDeviceSdk().command().getNetInfo(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetNetInfoResponse>() {
                    @Override
                    public void call(GetNetInfoResponse response) {
                        // Only the IP address from the response reaches the view. Any error is
                        // reported through onGetIpFailed.
                        view.onGetIpAddress(response.getIpaddr());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onGetIpFailed();
                    }
                });
    }
}
