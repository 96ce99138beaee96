/*
 * Error callback for resuming SD-card video playback that logs the failure with the elapsed time
 * since CmdUtils.lastCommandTime and reports nothing to any listener.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CmdUtils.lastCommandTime;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;

final class ResumeSdVideoErrorAction implements rx.functions.Action1<Throwable> {
    @Override
    public void call(Throwable throwable) {
        Log.e(logTag, "resumeSdVideo failed"
                + " use time: " + (System.currentTimeMillis() - lastCommandTime)
                + ",e=" + throwable);
    }
}
