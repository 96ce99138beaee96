/*
 * Success callback for pausing SD-card video playback: it logs at warning level the milliseconds
 * since CmdUtils.lastCommandTime and ignores the response contents. No listener is notified.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CmdUtils.lastCommandTime;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.BaseCmdResponse;

final class PauseSdVideoSuccessAction implements rx.functions.Action1<BaseCmdResponse> {
    @Override
    public void call(BaseCmdResponse baseCmdResponse) {
        Log.w(logTag, "pauseSdVideo success"
                + " use time: " + (System.currentTimeMillis() - lastCommandTime));
    }
}
