/*
 * Sends one CruisePlan to a device channel and reads back all plans for a channel, reporting
 * through SetCurseView on the main thread. The device comes from DeviceCache; when it is absent, a
 * set only logs while a get reports getCruisePlanFailed with an empty message. A get wraps the
 * returned count and plan array in a CruisePlanModel for the view.
 */
package com.garviza.video.plugin.c314.setting.cruise.presenter;

import com.garviza.video.plugin.c314.setting.cruise.model.CruisePlanModel;
import com.garviza.video.plugin.c314.setting.cruise.view.SetCurseView;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.CruisePlan;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetCruisePlanRequest;
import com.velravik.sdk.device.service.request.SetCruisePlanRequest;
import com.velravik.sdk.device.service.response.GetCruisePlanResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CruisePlanPresenterImpl implements CruisePlanPresenter {
    /**
     * Receiver of results; the subscriber callbacks check it for null.
     */
    private SetCurseView setCruiseView;

    public CruisePlanPresenterImpl(SetCurseView setCruiseView) {
        this.setCruiseView = setCruiseView;
    }

    @Override
    public void setCruisePlan(final String deviceId, int channelNo, CruisePlan plan) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            LogUtil.e("CRUISE_PLAN", "set cruise_plan failed because of the device is null");
            return;
        }
        SetCruisePlanRequest request = new SetCruisePlanRequest();
        // The request carries exactly one plan, passed through as given, plus the channel number.
        request.setCruisePlan(plan);
        request.setCh_no(channelNo);
        Velravik.get().getDeviceSdk().command().setCruisePlan(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseCmdResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (setCruiseView != null) {
                            setCruiseView.setCursePlanFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseCmdResponse baseCmdResponse) {
                        if (setCruiseView != null) {
                            // Success is reported on any emission, without looking at the
                            // response.
                            setCruiseView.setCursePlanSuccess();
                        }
                    }
                });
    }

    @Override
    public void getCruisePlan(final String deviceId, int channelNo) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            // The failure is reported with an empty message before any command is sent.
            setCruiseView.getCruisePlanFailed("");
            LogUtil.e("CRUISE_PLAN", "get cruise_plan failed because of the device is null");
            return;
        }
        GetCruisePlanRequest request = new GetCruisePlanRequest();
        request.setCh_no(channelNo);
        Velravik.get().getDeviceSdk().command().getCruisePlan(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetCruisePlanResponse>() {
                    @Override
                    public void call(GetCruisePlanResponse response) {
                        CruisePlanModel model = new CruisePlanModel();
                        // Count and array are copied exactly as returned, so the count reflects
                        // what the device reported rather than the array's length.
                        model.setCr_plans_count(response.getCr_plans_count());
                        model.setCr_plans(response.getCr_plans());
                        LogUtil.i("GET_CRUISE_PLAN", "response==" + response);
                        if (setCruiseView != null) {
                            setCruiseView.getCruisePlanSuccess(model);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (setCruiseView != null) {
                            // getMessage can be null, so the view may receive null here.
                            setCruiseView.getCruisePlanFailed(throwable.getMessage());
                        }
                    }
                });
    }
}
