/*
 * Wraps one RecordPlan; checkNull returns true until setRecordPlan has stored a non-null plan, so
 * an unset request reports itself empty.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.service.BaseCmdRequest;

public class SetRecordPlanRequest extends BaseCmdRequest {
    public RecordPlan recordPlan;

    public void setRecordPlan(RecordPlan recordPlan) {
        this.recordPlan = recordPlan;
    }

    @Override
    public boolean checkNull() {
        return recordPlan == null;
    }
}
