package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.bean.ShutdownPlan;
import com.velravik.sdk.device.service.BaseCmdRequest;

/** Sets one sleep plan by its plan_no; a plan that is not open is taken off the camera. */
public class SetShutdownConfRequest extends BaseCmdRequest {
    public ShutdownPlan plan;

    public void setPlan(ShutdownPlan plan) {
        this.plan = plan;
    }

    @Override
    public boolean checkNull() {
        return plan == null;
    }
}
