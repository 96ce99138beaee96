/*
 * Error callback for TestActivity.wakeUpDevice. It logs and then calls wakeUpDevice again for the
 * same device, so every failure triggers another wake request.
 */
package com.garviza.video.plugin.sleepwake.test;

import com.garviza.foundation.logger.Log;

import rx.functions.Action1;

class WakeUpErrorHandler implements Action1<Throwable> {
    final TestActivity activity;
    final String deviceId;

    WakeUpErrorHandler(TestActivity activity, String deviceId) {
        this.activity = activity;
        this.deviceId = deviceId;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e(activity.logTag, "wakeUpDevice error deviceId=" + deviceId);
        activity.wakeUpDevice(deviceId);
    }
}
