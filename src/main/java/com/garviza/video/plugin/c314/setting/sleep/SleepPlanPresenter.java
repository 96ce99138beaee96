package com.garviza.video.plugin.c314.setting.sleep;

/**
 * Loads the device's sleep (shutdown) plan. The camera command layer has no shutdown-plan query,
 * so a load always ends as a failed read.
 */
public class SleepPlanPresenter {
    private final SleepPlanView view;

    public SleepPlanPresenter(SleepPlanView view) {
        this.view = view;
    }

    public void loadSleepPlan(String deviceId, int channelNo) {
        view.onSleepPlanLoadFailed();
    }
}
