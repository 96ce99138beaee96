/*
 * Holds a device's cruise plans as a count plus an array of CruisePlan, filled by
 * CruisePlanPresenterImpl from a GetCruisePlanResponse and handed to the view.
 */
package com.garviza.video.plugin.c314.setting.cruise.model;

import com.velravik.sdk.device.bean.CruisePlan;

public class CruisePlanModel {
    private int Cr_plans_count;
    private CruisePlan[] cr_plans;

    public CruisePlanModel(){

    }
    /**
     * The count is stored as given and is never checked against the array's length; the array
     * reference itself is kept.
     */
    public CruisePlanModel(int cr_plans_count, CruisePlan[] cr_plans){
        Cr_plans_count = cr_plans_count;
        this.cr_plans = cr_plans;
    }
    public int getCr_plans_count() {
        return Cr_plans_count;
    }

    public void setCr_plans_count(int cr_plans_count) {
        Cr_plans_count = cr_plans_count;
    }

    public CruisePlan[] getCr_plans() {
        return cr_plans;
    }

    public void setCr_plans(CruisePlan[] cr_plans) {
        this.cr_plans = cr_plans;
    }
}
