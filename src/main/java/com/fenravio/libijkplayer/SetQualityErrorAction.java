/*
 * Error handler for a set-video-quality request: it always logs the elapsed time and the
 * throwable. It reports SET_QUALITY failure with that throwable only when notifyListener is true
 * and a listener is set.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CmdUtils.lastCommandTime;
import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;

final class SetQualityErrorAction implements rx.functions.Action1<Throwable> {
    /**
     * false lets a caller change quality quietly, with failures only logged.
     */
    final boolean notifyListener ;
    SetQualityErrorAction(boolean notifyListener) {
        this.notifyListener = notifyListener;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e(logTag, "setVideoQuality fail " + "  use time= " + (System.currentTimeMillis() - lastCommandTime) + ",e=" + throwable);
        if (notifyListener) {
            if (listener != null) {
                listener.onCmdFail(CommandType.SET_QUALITY, throwable);
            }
        }
    }
}
