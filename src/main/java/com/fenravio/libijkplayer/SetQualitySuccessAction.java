/*
 * Success handler for a set-video-quality request. The listener receives the quality the caller
 * supplied at construction, not a value read from the SetVideoResponse. notifyListener false
 * limits the outcome to a log line.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CmdUtils.lastCommandTime;
import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.response.SetVideoResponse;

final class SetQualitySuccessAction implements rx.functions.Action1<SetVideoResponse> {
    final boolean notifyListener ;
    /**
     * Echoed to the listener on success, so it should equal the value sent in the request.
     */
    final int quality ;

    SetQualitySuccessAction(boolean notifyListener, int quality) {
        this.notifyListener = notifyListener;
        this.quality = quality;
    }

    @Override
    public void call(SetVideoResponse setVideoResponse) {
        Log.w(logTag, "setVideoQuality success " + "  use time= " + (System.currentTimeMillis() - lastCommandTime));
        if (notifyListener) {
            if (listener != null) {
                listener.onCmdSuccess(CommandType.SET_QUALITY, quality);
            }
        }
    }
}
