/*
 * Turns a message security-token result into a single clip download for ThumbnailTaskUtils, using
 * only the first token and its first attachment. The URL is built from the token's prefix and
 * suffix around the attachment name and sign, and the name becomes owner.sessionId. The clip goes
 * into a fresh pendingClips queue, and downloadNext starts. A null or empty token list or
 * attachment list calls onError on the static callback instead, if one is set.
 */
package com.fenravio.libijkplayer;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.platform.entity.cloud.MsgSecurityToken;
import com.velravik.sdk.platform.entity.cloud.SignInfo;
import com.velravik.sdk.platform.result.cloud.GetMsgSecurityTokensResult;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

class SecurityTokenCallback implements rx.functions.Action1<GetMsgSecurityTokensResult> {
    final ThumbnailTaskUtils owner;

    SecurityTokenCallback(ThumbnailTaskUtils thumbnailTaskUtils) {
        this.owner = thumbnailTaskUtils;
    }

    @Override
    public void call(GetMsgSecurityTokensResult getMsgSecurityTokensResult) {
        List<MsgSecurityToken> msgSecurityTokens = getMsgSecurityTokensResult.getMsgSecurityTokens();
        Log.e(this.owner.tag, "xyz  msgSecurityTokens:  " + (msgSecurityTokens == null ? null : msgSecurityTokens.size()));
        if (msgSecurityTokens != null && msgSecurityTokens.size() > 0) {
            MsgSecurityToken msgSecurityToken = msgSecurityTokens.get(0);
            List<SignInfo> att_info = msgSecurityToken.getAtt_info();
            if (att_info != null && att_info.size() > 0) {
                Log.e(this.owner.tag, "xyz  att_info:  " + att_info.size());
                // The queue is sized to the whole attachment list, which has at least one entry
                // here, so the single put never blocks.
                this.owner.pendingClips = new ArrayBlockingQueue<>(att_info.size());
                SignInfo signInfo = att_info.get(0);
                com.velravik.sdk.media.download.ClipDownloadInfo clip = new com.velravik.sdk.media.download.ClipDownloadInfo();
                clip.setTimeLen(signInfo.getTime_len());
                clip.setSize(signInfo.getSize());
                // Concatenation order: prefix, name, suffix, sign; for example "p/", "a", "?s=",
                // "x" give "p/a?s=x".
                clip.setDownLoadUrl(msgSecurityToken.getAtt_url_prefix() + signInfo.getName() + msgSecurityToken.getAtt_url_suffix() + signInfo.getSign());
                this.owner.sessionId = signInfo.getName();
                try {
                    this.owner.pendingClips.put(clip);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                this.owner.downloadNext();
            } else if (ThumbnailTaskUtils.callback != null) {
                ThumbnailTaskUtils.callback.onError();
            }
        } else if (ThumbnailTaskUtils.callback != null) {
            ThumbnailTaskUtils.callback.onError();
        }
    }
}
