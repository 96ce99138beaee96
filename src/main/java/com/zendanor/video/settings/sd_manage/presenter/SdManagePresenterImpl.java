/*
 * Drives the SD card recording-plan screen. loadPlans fetches plans through the model and passes
 * them to the view on the main thread, merging them into one plan when the device supports plans
 * spread over several SD cards. modifyPlan sends an edited plan straight through the device SDK.
 * Both paths call showLoading first and hideLoading in onNext or onError, so the view must handle
 * these as pairs.
 */
package com.zendanor.video.settings.sd_manage.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetRecordPlanRequest;
import com.velravik.sdk.device.service.response.GetRecordPlanResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.zendanor.video.settings.sd_manage.SdManageView;
import com.zendanor.video.settings.sd_manage.model.SdManageModel;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SdManagePresenterImpl implements SdManagePresenter {

	SdManageModel model;
	SdManageView view;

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
					public void onNext(GetRecordPlanResponse response) {
						if (view != null) {
							view.hideLoading();
							// A null response hides the loading indicator but calls neither
							// onGetRecordPlans nor onGetEmpty.
							if (response != null) {
								if (response.getRec_plans_count()>0) {
									if (DeviceFeatureHelper.isSupportMulitSdcardRecordPlan(DeviceCache.getInstance().getDevice(deviceId))){
										view.onGetRecordPlans(sortRecordPlan(response.getRec_plans()));
									}else {
										view.onGetRecordPlans(response.getRec_plans());
									}
								}else {
									view.onGetEmpty();
								}
							}
						}
					}
				});
	}

	/**
	 * Builds one plan from the list. Start time, record number, open status and week come from the
	 * first entry, and the end time comes from the second; any entries after the second are
	 * dropped. For example, if the first plan runs from A to B and the second from C to D, the
	 * result runs from A to D. Lists with zero or one entry are returned unchanged.
	 */
	private List<RecordPlan> sortRecordPlan(List<RecordPlan> list) {
		//把多sd卡录像计划合并为一个
		List<RecordPlan> serverPlans = new ArrayList<>();
		RecordPlan serverPlan = new RecordPlan();
		if (!list.isEmpty()) {
			if (list.size() > 1) {
				serverPlan.setStart_time(list.get(0).getStart_time());
				serverPlan.setEnd_time(list.get(1).getEnd_time());
				serverPlan.setRecord_no(list.get(0).getRecord_no());
				serverPlan.setStatus_open(list.get(0).isStatus_open());
				serverPlan.setWeek(list.get(0).getWeek());
				serverPlans.add(serverPlan);
				return serverPlans;
			} else {
				return list;
			}
		}
		return list;
	}

	@Override
	public void modifyPlan(String deviceId, RecordPlan plan, int chNo) {
		Device device = model.getDevice(deviceId);
		// For an unknown device the method returns before showLoading, so the view receives no
		// callback at all.
		if (device == null) {
			return;
		}
		view.showLoading();

		SetRecordPlanRequest request = new SetRecordPlanRequest();
		request.setCh_no(chNo);
		request.setRecordPlan(plan);
		Velravik.get().getDeviceSdk().command().setRecordPlan(device.getCmdDeviceInfo(), request)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseCmdResponse>() {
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

					// Any emitted response counts as success; its content is not checked.
					@Override
					public void onNext(BaseCmdResponse response) {
						if (view != null) {
							view.hideLoading();
							view.onModifyPlanSucc();
						}
					}
				});
	}
}
