package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CommandType.GET_SENSOR_MODE;
import static com.fenravio.libijkplayer.DeviceController.lastCommandTime;
import static com.fenravio.libijkplayer.DeviceController.listener;
import static com.fenravio.libijkplayer.DeviceController.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.response.GetSensorModeResponse;
import com.fenravio.libijkplayer.callback.ControlListener;

import g.Ta;

/**
 * Reports the mode read from the device to the listener under GET_SENSOR_MODE.
 */
final class GetSensorModeSubscriber extends Ta<GetSensorModeResponse> {

    @Override
    public void onNext(GetSensorModeResponse response) {
        Log.i(logTag, "getSensorMode success: "
                + " use time= " + (System.currentTimeMillis() - lastCommandTime));
        ControlListener controlListener = listener;
        if (controlListener != null)
            controlListener.onSuccess(GET_SENSOR_MODE, response.getMode());
    }

    @Override
    public void onError(Throwable e) {
        Log.e(logTag, "getSensorMode onError: "
                + " use time= " + (System.currentTimeMillis() - lastCommandTime)
                + ",e=" + e);
        // The Throwable itself is forwarded, unlike handlers that pass only its message.
        ControlListener controlListener = listener;
        if (controlListener != null)
            controlListener.onError(GET_SENSOR_MODE, e);
    }

    /**
     * Nothing to do on completion, since results arrive in onNext or onError.
     */
    @Override
    public void onCompleted() {

    }
}
