/*
 * Receives the stopVideo result on the main thread and logs which of the three callbacks fired. It
 * does not log the response contents or the error details.
 */
package com.garviza.video.plugin.sleepwake.test;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.BaseCmdResponse;

import rx.Subscriber;

class StopVideoSubscriber extends Subscriber<BaseCmdResponse> {
    final TestActivity activity;

    StopVideoSubscriber(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        Log.w(activity.logTag, "stopVideo onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        Log.w(activity.logTag, "stopVideo onError");
    }

    @Override
    public void onNext(BaseCmdResponse stopVideoResponse) {
        Log.w(activity.logTag, "stopVideo onNext");
    }
}
