/*
 * Loads and saves recording plans for one device channel. It shows the view's loading state around
 * each asynchronous call and delivers results on the Android main thread. loadPlans fetches plans
 * through the model and hands them to the view. When the cached device supports multi-SD-card
 * plans, it first merges them into a single plan, and a zero count is reported as empty.
 * modifyPlan resolves the device through the model and sends a set-record-plan command through the
 * SDK. Every callback checks the view for null before use, but the initial showLoading calls do
 * not.
 */
package com.garviza.video.plugin.c314.setting.sd_manage.presenter;

import com.garviza.video.plugin.c314.setting.sd_manage.SdManageView;
import com.garviza.video.plugin.c314.setting.sd_manage.model.SdManageModel;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetRecordPlanRequest;
import com.velravik.sdk.device.service.response.GetRecordPlanResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SdManagePresenterImpl implements SdManagePresenter{

    /**
     * Both fields are set only by the constructor. The view is dereferenced unguarded in
     * showLoading, so it must be non-null when loadPlans or modifyPlan is called.
     */
    SdManageView view;
    SdManageModel model;

    public SdManagePresenterImpl(SdManageModel model, SdManageView view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void loadPlans(final String deviceId, int chNo) {
        view.showLoading();
        model.getRecordPlan(deviceId, chNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetRecordPlanResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.hideLoading();
                            view.showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(GetRecordPlanResponse getRecordPlanResponse) {
                        if (view != null) {
                            view.hideLoading();
                            // A null response only hides loading, so the view gets neither plans
                            // nor the empty state.
                            if (getRecordPlanResponse != null) {
                                if (getRecordPlanResponse.getRec_plans_count() > 0) {
                                    // The device is looked up in DeviceCache here rather than
                                    // through the model as modifyPlan does. The merge applies only
                                    // when the feature check passes for that cached device.
                                    if (DeviceFeatureHelper.isSupportMulitSdcardRecordPlan(DeviceCache.getInstance().getDevice(deviceId))) {
                                        view.onGetRecordPlans(sortRecordPlan(getRecordPlanResponse.getRec_plans()));
                                    } else {
                                        view.onGetRecordPlans(getRecordPlanResponse.getRec_plans());
                                    }
                                } else {
                                    view.onGetEmpty();
                                }
                            }
                        }
                    }
                });
    }

    //当录像计划的长度为2的时候，排序拼接，最终只显示一个计划
    private List<RecordPlan> sortRecordPlan(List<RecordPlan> recordPlans) {
        // Lists of size 0 or 1 are returned as given. Otherwise a new plan takes its start time,
        // record number, open status and week from element 0 and its end time from element 1. Any
        // elements after the second are dropped. For example, plans 08:00-12:00 and 13:00-18:00
        // become a single 08:00-18:00 plan.
        List<RecordPlan> planList = new ArrayList<>();
        RecordPlan recordPlan = new RecordPlan();
        if (recordPlans.isEmpty() || recordPlans.size() <= 1) {
            return recordPlans;
        } else {
            recordPlan.setStart_time(recordPlans.get(0).getStart_time());
            recordPlan.setEnd_time(recordPlans.get(1).getEnd_time());
            recordPlan.setRecord_no(recordPlans.get(0).getRecord_no());
            recordPlan.setStatus_open(recordPlans.get(0).isStatus_open());
            recordPlan.setWeek(recordPlans.get(0).getWeek());
            planList.add(recordPlan);
            return planList;
        }
    }

    @Override
    public void modifyPlan(final String deviceId, RecordPlan plan, int channelNo) {
        // An unknown device returns silently: no loading indicator, no error and no callback reach
        // the view.
        Device device = model.getDevice(deviceId);
        if (device == null){
            return;
        }
        view.showLoading();
        SetRecordPlanRequest request = new SetRecordPlanRequest();
        request.setCh_no(channelNo);
        request.setRecordPlan(plan);
        // The command goes straight to the SDK rather than through the model. Only delivery is
        // moved to the main thread.
        Velravik.get().getDeviceSdk().command().setRecordPlan(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseCmdResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null){
                            view.hideLoading();
                            view.showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseCmdResponse baseCmdResponse) {
                        if (view != null){
                            view.hideLoading();
                            // The response content is not inspected, so any emitted response
                            // counts as success.
                            view.onModifyPlanSucc();
                        }
                    }
                });
    }
}
