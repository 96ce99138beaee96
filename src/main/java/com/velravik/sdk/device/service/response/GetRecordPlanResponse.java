/*
 * Returns the record plans as a List together with the separate rec_plans_count. The getters hand
 * back the fields as they are, so the caller gets the stored list itself.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.service.BaseCmdResponse;
import java.util.List;

public class GetRecordPlanResponse extends BaseCmdResponse {
    public int rec_plans_count;
    public List<RecordPlan> rec_plans;

    public int getRec_plans_count() {
        return rec_plans_count;
    }

    public List<RecordPlan> getRec_plans() {
        return rec_plans;
    }
}
