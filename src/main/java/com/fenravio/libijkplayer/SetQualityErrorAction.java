package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.PlayerCommandHelper.lastCommandTime;
import static com.fenravio.libijkplayer.PlayerCommandHelper.listener;
import static com.fenravio.libijkplayer.PlayerCommandHelper.logTag;

import com.garviza.foundation.logger.Log;

/**
 * Passes the throwable to the listener only when notifyListener is true; otherwise the failure is
 * only logged.
 */
final class SetQualityErrorAction implements g.d.b_2<Throwable> {
    final boolean notifyListener ;
    SetQualityErrorAction(boolean notifyListener) {
        this.notifyListener = notifyListener;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e(logTag, "setVideoQuality fail " + "  use time= " + (System.currentTimeMillis() - lastCommandTime) + ",e=" + throwable);
        if (notifyListener) {
            if (listener != null) {
                listener.onCommandFail(CommandType.SET_QUALITY, throwable);
            }
        }
    }
}
