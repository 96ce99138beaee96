/*
 * Returns the cruise plans as an array together with the separate cr_plans_count. The getters hand
 * back the fields as they are, without copying.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.bean.CruisePlan;
import com.velravik.sdk.device.service.BaseCmdResponse;

public class GetCruisePlanResponse extends BaseCmdResponse {
    public int cr_plans_count;
    public CruisePlan[] cr_plans;

    public int getCr_plans_count() {
        return cr_plans_count;
    }

    public CruisePlan[] getCr_plans() {
        return cr_plans;
    }
}
