package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.DeviceController.lastCommandTime;
import static com.fenravio.libijkplayer.DeviceController.logTag;

import com.garviza.foundation.logger.Log;

/**
 * Logs a failed resume only; the listener is never notified.
 */
final class ResumeSdVideoErrorAction implements g.d.b_2<Throwable> {
    @Override
    public void call(Throwable throwable) {
        Log.e(logTag, "resumeSdVideo failed"
                + " use time: " + (System.currentTimeMillis() - lastCommandTime)
                + ",e=" + throwable);
    }
}
