/*
 * Logs a token request failure under the downloader's TAG, then calls onError on the shared
 * ClipsRecorder listener if one is set.
 */
package com.fenravio.libijkplayer;

import com.garviza.foundation.logger.Log;

class TokenErrorHandler implements g.d.b_2<Throwable> {
    private final ClipsRecorder downloader;

    TokenErrorHandler(ClipsRecorder downloader) {
        this.downloader = downloader;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e(downloader.TAG, "  getMsgSecurityTokens 2222 throwable:  " + throwable);
        if (ClipsRecorder.listener != null) {
            ClipsRecorder.listener.onError();
        }
    }
}
