/*
 * Error path of the token request: logs the throwable under the owner's tag and calls onError on
 * the static ThumbnailTaskUtils callback when one is set.
 */
package com.fenravio.libijkplayer;

import com.garviza.foundation.logger.Log;

class TokenErrorCallback implements rx.functions.Action1<Throwable> {
    final ThumbnailTaskUtils owner;

    TokenErrorCallback(ThumbnailTaskUtils thumbnailTaskUtils) {
        this.owner = thumbnailTaskUtils;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e(this.owner.tag, "  getMsgSecurityTokens 2222 throwable:  " + throwable);
        if (ThumbnailTaskUtils.callback != null) {
            ThumbnailTaskUtils.callback.onError();
        }
    }
}
