/*
 * Error handler for a get-video-quality request that still reports GET_QUALITY success. It reads
 * the stored value from the private VIDEO_CONFIG preferences, using 75 when no value exists.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import android.content.Context;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.utils.SHA256Util;
import com.velravik.sdk.utils.ContextUtil;

final class GetQualityErrorAction implements rx.functions.Action1<Throwable> {

     /**
      * The preference entry read is named by the SHA-256 of this key.
      */
     final String key ;

    GetQualityErrorAction( String key) {
        this.key = key;
    }

    @Override
    public void call(Throwable throwable) {
        Log.w(logTag, "getVideoQuality fail throwable=" + throwable.getMessage());
        // fall back to the locally saved quality
        int quality = ContextUtil.get().getContext().getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE).getInt(SHA256Util.getSHA256(key), 75);
        if (listener != null) {
            listener.onCmdSuccess(CommandType.GET_QUALITY, quality);
        }
    }

}
