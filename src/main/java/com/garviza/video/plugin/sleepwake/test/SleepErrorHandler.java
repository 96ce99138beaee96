/*
 * Error callback for TestActivity.gotoSleep. It logs the failure and then asks the activity to
 * wake the same device, so a failed suspend is followed by a cancel-suspend request.
 */
package com.garviza.video.plugin.sleepwake.test;

import com.garviza.foundation.logger.Log;

import rx.functions.Action1;

class SleepErrorHandler implements Action1<Throwable> {
    final TestActivity activity;
    final String deviceId;

    SleepErrorHandler(TestActivity activity, String deviceId) {
        this.activity = activity;
        this.deviceId = deviceId;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e(activity.logTag, "gotoSleep error deviceId=" + deviceId);
        activity.wakeUpDevice(deviceId);
    }
}
