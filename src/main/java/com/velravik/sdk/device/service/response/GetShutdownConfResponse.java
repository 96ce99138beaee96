/*
 * Exposes an int opt_type and an array of ShutdownPlan. The getters return the stored fields as
 * they are.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.bean.ShutdownPlan;
import com.velravik.sdk.device.service.BaseCmdResponse;

public class GetShutdownConfResponse extends BaseCmdResponse {
    public int opt_type;
    public ShutdownPlan[] plans;

    public int getOpt_type() {
        return opt_type;
    }

    public ShutdownPlan[] getPlans() {
        return plans;
    }
}
