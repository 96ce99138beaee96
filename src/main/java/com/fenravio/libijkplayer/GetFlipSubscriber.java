/*
 * Handles a successful get-flip response: it logs the time since CmdUtils.lastCommandTime and
 * passes the response's FlipType to the shared listener under GET_FILP. Only onNext is overridden
 * here, so errors take the CmdResponseSubscriber path, and a null listener just skips the
 * callback.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CmdUtils.lastCommandTime;
import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.service.response.GetFlipResponse;
import com.fenravio.libijkplayer.CmdUtils.CmdResponseSubscriber;

final class GetFlipSubscriber extends CmdResponseSubscriber<GetFlipResponse> {
    @Override
    public void onNext(GetFlipResponse getFlipResponse) {
        FlipType type = getFlipResponse.getFlip_type();

        Log.w(logTag, "getFilp success use time: " + (System.currentTimeMillis() - lastCommandTime));
        if (listener != null) {
            listener.onCmdSuccess(CommandType.GET_FILP, type);
        }
    }
}
