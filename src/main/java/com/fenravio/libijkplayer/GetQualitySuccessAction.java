package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.PlayerCommandHelper.listener;
import static com.fenravio.libijkplayer.PlayerCommandHelper.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.response.GetVideoQualityResponse;

/**
 * Passes the video quality value from the response to the listener as the GET_QUALITY result.
 */
final class GetQualitySuccessAction implements g.d.b_2<GetVideoQualityResponse> {
    @Override
    public void call(GetVideoQualityResponse getVideoQualityResponse) {
        Log.w(logTag, "getVideoQuality success");
        if (listener != null) {
            listener.onCommandSuccess(CommandType.GET_QUALITY, getVideoQualityResponse.getVideo_quality());
        }
    }
}
