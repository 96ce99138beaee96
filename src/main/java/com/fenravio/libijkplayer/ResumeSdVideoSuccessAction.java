package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.DeviceController.lastCommandTime;
import static com.fenravio.libijkplayer.DeviceController.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Logs a successful resume, with elapsed time taken from the shared lastCommandTime rather than
 * from this request.
 */
final class ResumeSdVideoSuccessAction implements g.d.b_2<BaseCmdResponse> {
    @Override
    public void call(BaseCmdResponse baseCmdResponse) {
        Log.d(logTag, "resumeSdVideo success"
                + " use time: " + (System.currentTimeMillis() - lastCommandTime));
    }
}
