/*
 * Success callback for TestActivity.gotoSleep. It logs the device id it was built with under the
 * activity's log tag and ignores the SetSuspendResult. It runs on whatever thread the suspend
 * observable emits on, since gotoSleep sets no observeOn.
 */
package com.garviza.video.plugin.sleepwake.test;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.platform.result.device.SetSuspendResult;

import rx.functions.Action1;

class GotoSleepSuccessHandler implements Action1<SetSuspendResult> {
    final TestActivity activity;
    final String deviceId;

    GotoSleepSuccessHandler(TestActivity activity, String deviceId) {
        this.activity = activity;
        this.deviceId = deviceId;
    }

    @Override
    public void call(SetSuspendResult setSuspendResult) {
        Log.w(activity.logTag, "gotoSleep succes deviceId=" + deviceId);
    }
}
