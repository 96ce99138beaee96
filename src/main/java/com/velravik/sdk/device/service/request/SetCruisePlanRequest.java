/*
 * Wraps one CruisePlan; checkNull returns true until setCruisePlan has stored a non-null plan, so
 * an unset request reports itself empty.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.bean.CruisePlan;
import com.velravik.sdk.device.service.BaseCmdRequest;

public class SetCruisePlanRequest extends BaseCmdRequest {
    public CruisePlan cruisePlan;

    public void setCruisePlan(CruisePlan cruisePlan) {
        this.cruisePlan = cruisePlan;
    }

    @Override
    public boolean checkNull() {
        return cruisePlan == null;
    }
}
