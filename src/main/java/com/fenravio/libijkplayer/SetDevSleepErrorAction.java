/*
 * Error callback for setting device sleep status: it logs the error with the time since
 * CmdUtils.lastCommandTime and, if a listener is set, reports a SET_DEVICE_SLEEP failure carrying
 * the Throwable's message.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CommandType.SET_DEVICE_SLEEP;
import static com.fenravio.libijkplayer.CmdUtils.lastCommandTime;
import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;
import com.fenravio.libijkplayer.listener.ControlListener;

final class SetDevSleepErrorAction implements rx.functions.Action1<Throwable> {
    @Override
    public void call(Throwable throwable) {
        Log.e(logTag, "setDevSleepStatus onError "
                + " use time: " + (System.currentTimeMillis() - lastCommandTime)
                + ",e=" + throwable);
        ControlListener controlListener = listener;
        if (controlListener != null)
            controlListener.onCmdFail(SET_DEVICE_SLEEP, throwable.getMessage());
    }
}
