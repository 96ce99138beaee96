/*
 * Receives the sensor-mode query result. On success it passes response.getMode() to the shared
 * listener under GET_SENSOR_MODE, and on error it passes the Throwable itself to onCmdFail. Both
 * paths log the time elapsed since CmdUtils.lastCommandTime and do nothing more when no listener
 * is set.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CommandType.GET_SENSOR_MODE;
import static com.fenravio.libijkplayer.CmdUtils.lastCommandTime;
import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.response.GetSensorModeResponse;
import com.fenravio.libijkplayer.listener.ControlListener;

import rx.Subscriber;

final class GetSensorModeSubscriber extends Subscriber<GetSensorModeResponse> {

    @Override
    public void onNext(GetSensorModeResponse response) {
        Log.i(logTag, "getSensorMode success: "
                + " use time= " + (System.currentTimeMillis() - lastCommandTime));
        ControlListener controlListener = listener;
        if (controlListener != null)
            controlListener.onCmdSuccess(GET_SENSOR_MODE, response.getMode());
    }

    @Override
    public void onError(Throwable e) {
        Log.e(logTag, "getSensorMode onError: "
                + " use time= " + (System.currentTimeMillis() - lastCommandTime)
                + ",e=" + e);
        ControlListener controlListener = listener;
        if (controlListener != null)
            controlListener.onCmdFail(GET_SENSOR_MODE, e);
    }

    /**
     * Nothing happens on completion; results and failures are reported only from onNext and
     * onError.
     */
    @Override
    public void onCompleted() {

    }
}
