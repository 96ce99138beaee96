/*
 * Reads and writes a device's cruise configuration (mode, stay duration, status) through SDK
 * commands for a given channel and reports to GetCruiseView on the main thread. The device comes
 * from DeviceCache; when it is absent, a get reports failure with an empty message while a set
 * only logs. A get copies the response into a CruiseConfModel, and a set copies a model into the
 * request. Error code 20187 on a set is reported as success.
 */
package com.garviza.video.plugin.c314.setting.cruise.presenter;

import com.garviza.video.plugin.c314.setting.cruise.model.CruiseConfModel;
import com.garviza.video.plugin.c314.setting.cruise.view.GetCruiseView;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetCruiseConfRequest;
import com.velravik.sdk.device.service.request.SetCruiseConfRequest;
import com.velravik.sdk.device.service.response.GetCruiseConfResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class CruiseConfPresenterImpl implements CruiseConfPresenter {
    /**
     * Receiver of results; the subscriber callbacks check it for null.
     */
    private GetCruiseView getCruiseView;

    public CruiseConfPresenterImpl(GetCruiseView getCruiseView){
        this.getCruiseView = getCruiseView;
    }

    @Override
    public void getCruiseConf(final String deviceId, int channelNo) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            // The failure is reported with an empty message before any command is sent.
            getCruiseView.getCruiseConfFailed("");
            LogUtil.e("CRUISE_PLAN", "get cruise_conf failed because of the device is null");
            return;
        }
        GetCruiseConfRequest request = new GetCruiseConfRequest();
        request.setCh_no(channelNo);
        Velravik.get().getDeviceSdk().command().getCruiseConf(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseCmdResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(getCruiseView!=null){
                            getCruiseView.getCruiseConfFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseCmdResponse baseCmdResponse) {
                        // The stream is typed as BaseCmdResponse, so it is cast to
                        // GetCruiseConfResponse to read the configuration fields.
                        GetCruiseConfResponse response = (GetCruiseConfResponse) baseCmdResponse;
                        // Mode, stay duration, has_status and status are copied; the channel
                        // number keeps the model's default.
                        CruiseConfModel model = new CruiseConfModel();
                        model.setCruiseMode(response.getMode());
                        model.setStayDuration(response.getStay_duration());
                        model.setHas_status(response.isHas_status());
                        model.setStatus(response.getStatus());
                        if(getCruiseView!=null){
                            getCruiseView.getCruiseConfSuccess(model);
                        }
                    }
                });
    }

    @Override
    public void setCruiseConf(final String deviceId, CruiseConfModel model) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            LogUtil.e("CRUISE_PLAN", "set cruise_conf failed because of the device is null");
            return;
        }
        SetCruiseConfRequest request = new SetCruiseConfRequest();
        // The channel number and has_stay_duration come from the model, but getCruiseConf never
        // sets them, so a model taken from it needs both set before being passed here.
        request.setCh_no(model.getChannelNo());
        request.setMode(model.getCruiseMode());
        request.setHas_stay_duration(model.isHasStayDuration());
        request.setStay_duration(model.getStayDuration());
        request.setHas_status(model.isHas_status());
        request.setStatus(model.getStatus());

        LogUtil.d("setCruiseConf-----", "setCruiseConf: request====" +request.toString());
        Velravik.get().getDeviceSdk().command().setCruiseConf(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseCmdResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors that are a BaseCmdResponse are checked by code; any other
                        // Throwable is reported to the view as a failure.
                        if(e instanceof BaseCmdResponse){
                            // Code 20187 goes to setCurseConfSuccess just like onNext; any other
                            // code goes to setCurseConfailed with the error message.
                            int code = ((BaseCmdResponse) e).getCode();
                            if(code == 20187){
                                if(getCruiseView!=null){
                                    getCruiseView.setCurseConfSuccess();
                                }
                            }else{
                                if(getCruiseView!=null){
                                    getCruiseView.setCurseConfailed(e.getMessage());
                                }
                            }
                        }else if(getCruiseView!=null){
                            getCruiseView.setCurseConfailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseCmdResponse baseCmdResponse) {
                        // Any emission counts as success; the response content is not inspected.
                        if(getCruiseView!=null){
                            getCruiseView.setCurseConfSuccess();
                        }
                    }
                });
    }
}
