package com.zendanor.video.settings.sd_manage;

import com.velravik.sdk.device.bean.RecordPlan;

import java.util.List;

/** Receives the SD card record plans. */
public interface SdManageView {
    void showLoading();

    void hideLoading();

    void showError(String message);

    void onGetRecordPlans(List<RecordPlan> plans);

    void onGetEmpty();

    void onModifyPlanSucc();
}
