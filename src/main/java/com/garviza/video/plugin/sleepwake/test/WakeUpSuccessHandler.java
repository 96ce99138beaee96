/*
 * Success callback for TestActivity.wakeUpDevice. It logs the device id it was built with and
 * ignores the SetSuspendResult.
 */
package com.garviza.video.plugin.sleepwake.test;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.platform.result.device.SetSuspendResult;

import rx.functions.Action1;

class WakeUpSuccessHandler implements Action1<SetSuspendResult> {
    final TestActivity activity;
    final String deviceId;

    WakeUpSuccessHandler(TestActivity activity, String deviceId) {
        this.activity = activity;
        this.deviceId = deviceId;
    }

    @Override
    public void call(SetSuspendResult setSuspendResult) {
        Log.w(activity.logTag, "wakeUpDevice succes deviceId=" + deviceId);
    }
}
