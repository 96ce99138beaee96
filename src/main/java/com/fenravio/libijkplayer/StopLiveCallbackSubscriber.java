package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CommandType.STOP_LIVE;
import static com.fenravio.libijkplayer.DeviceController.lastCommandTime;
import static com.fenravio.libijkplayer.DeviceController.listener;
import static com.fenravio.libijkplayer.DeviceController.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.fenravio.libijkplayer.callback.ControlListener;

import g.Ta;

/**
 * Result of stopping the live stream, reported under STOP_LIVE.
 */
final class StopLiveCallbackSubscriber extends Ta<BaseCmdResponse> {

    @Override
    public void onCompleted() {
        Log.w(logTag, "stopVideo onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        // The throwable is not logged here; only the listener receives it.
        Log.w(logTag, "stopVideo onError use time= " + (System.currentTimeMillis() - lastCommandTime));
        ControlListener controlListener = listener;
        if (controlListener != null) {
            controlListener.onError(STOP_LIVE, e);
        }
    }

    @Override
    public void onNext(BaseCmdResponse baseCmdResponse) {
        Log.w(logTag, "stopVideo success use time= " + (System.currentTimeMillis() - lastCommandTime));
        ControlListener controlListener = listener;
        if (controlListener != null) {
            // Success carries an empty string payload.
            controlListener.onSuccess(STOP_LIVE, "");
        }
    }
}
