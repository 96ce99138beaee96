/*
 * Success handler for a get-video-quality request: it logs and forwards the response's
 * video_quality as GET_QUALITY. This is the same type the error fallback uses, so a listener sees
 * both outcomes alike.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.response.GetVideoQualityResponse;

final class GetQualitySuccessAction implements rx.functions.Action1<GetVideoQualityResponse> {
    @Override
    public void call(GetVideoQualityResponse getVideoQualityResponse) {
        Log.w(logTag, "getVideoQuality success");
        if (listener != null) {
            listener.onCmdSuccess(CommandType.GET_QUALITY, getVideoQualityResponse.getVideo_quality());
        }
    }
}
