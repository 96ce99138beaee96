package com.zendanor.video.settings.sd_manage.presenter;

import com.velravik.sdk.device.bean.RecordPlan;

public interface SdManagePresenter {
    void loadPlans(String deviceId, int chNo);

    void modifyPlan(String deviceId, RecordPlan plan, int chNo);
}
