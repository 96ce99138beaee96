/*
 * Receives the result of a set-sensor-mode command and reports it to the shared listener under
 * SET_SENSOR_MODE, logging the time since CmdUtils.lastCommandTime on both paths. Success passes
 * the response's numeric code as the payload, and errors pass the Throwable itself.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CommandType.SET_SENSOR_MODE;
import static com.fenravio.libijkplayer.CmdUtils.lastCommandTime;
import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.fenravio.libijkplayer.listener.ControlListener;

import rx.Subscriber;

final class SetSensorModeSubscriber extends Subscriber<BaseCmdResponse> {

    @Override
    public void onError(Throwable e) {
        Log.e(logTag, "setSensorMode onError: "
                + " use time= " + (System.currentTimeMillis() - lastCommandTime)
                + ",e=" + e);
        ControlListener controlListener = listener;
        if (controlListener != null)
            controlListener.onCmdFail(SET_SENSOR_MODE, e);
    }

    @Override
    public void onNext(BaseCmdResponse baseCmdResponse) {
        Log.i(logTag, "setSensorMode success: "
                + " use time= " + (System.currentTimeMillis() - lastCommandTime));
        ControlListener controlListener = listener;
        if (controlListener != null)
            controlListener.onCmdSuccess(SET_SENSOR_MODE, baseCmdResponse.getCode());
    }

    @Override
    public void onCompleted() {

    }
}
