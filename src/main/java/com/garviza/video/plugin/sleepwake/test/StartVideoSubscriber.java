/*
 * Receives the startVideo result on the main thread and only logs. onNext and onCompleted report
 * the milliseconds elapsed since the activity's liveStartTime, and onError logs the throwable.
 */
package com.garviza.video.plugin.sleepwake.test;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.response.StartVideoResponse;

import rx.Subscriber;

class StartVideoSubscriber extends Subscriber<StartVideoResponse> {
    final TestActivity activity;

    StartVideoSubscriber(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(StartVideoResponse StartVideoResponse) {
        // The elapsed time is measured from the most recent live-video click, because each click
        // overwrites liveStartTime.
        Log.w(activity.logTag, "startVideo onNext =" + (System.currentTimeMillis() - activity.liveStartTime) + "----\n" + StartVideoResponse.getMessage());
    }

    @Override
    public void onCompleted() {
        Log.w(activity.logTag, "startVideo onCompleted =" + (System.currentTimeMillis() - activity.liveStartTime));
    }

    @Override
    public void onError(Throwable e) {
        Log.e(activity.logTag, "startVideo onError ", e);
    }
}
