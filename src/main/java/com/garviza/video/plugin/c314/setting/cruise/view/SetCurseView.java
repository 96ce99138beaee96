/*
 * Callbacks for cruise plans: a read plan model or a read failure, and a plan write's success or
 * failure.
 */
package com.garviza.video.plugin.c314.setting.cruise.view;

import com.garviza.video.plugin.c314.setting.cruise.model.CruisePlanModel;

public interface SetCurseView {
    void getCruisePlanSuccess(CruisePlanModel model);

    void getCruisePlanFailed(String msg);

    void setCursePlanSuccess();

    void setCursePlanFailed(String msg);
}
