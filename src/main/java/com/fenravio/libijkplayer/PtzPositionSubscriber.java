/*
 * Reports the result of the position query that PtzControlSubscriber sends after a successful
 * direction change. The listener gets the whole response on success, or the throwable as-is on
 * error, both under GET_DEVICE_DIRECTION. onCompleted does nothing.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.response.PtzPositionResponse;

import rx.Subscriber;

 class PtzPositionSubscriber extends Subscriber<PtzPositionResponse> {
     final PtzControlSubscriber parent ;

    PtzPositionSubscriber( PtzControlSubscriber parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

        Log.w(logTag, "ptzPosition onError", e);
        if (listener != null) {
            listener.onCmdFail(CommandType.GET_DEVICE_DIRECTION, e);
        }
    }

    @Override
    public void onNext(PtzPositionResponse ptzPositionResponse) {
        Log.w(logTag, "ptzPosition onNext " + "response: " + ptzPositionResponse.toString());
        if (listener != null) {
            listener.onCmdSuccess(CommandType.GET_DEVICE_DIRECTION, ptzPositionResponse);
        }
    }

}
