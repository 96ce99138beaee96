/*
 * Handles the reply to a message security-token request for a ClipsRecorder. From the first token,
 * it builds one ClipDownloadInfo for each sign entry, fills the owner's pendingQueue and clipList,
 * and starts the owner's download. Each of the other outcomes ends in onError on the static
 * ClipsRecorder.callback, when one is set: an empty token list, a time_len of zero or less, or an
 * empty sign list.
 */
package com.fenravio.libijkplayer;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.media.download.ClipDownloadInfo;
import com.velravik.sdk.platform.entity.cloud.MsgSecurityToken;
import com.velravik.sdk.platform.entity.cloud.SignInfo;
import com.velravik.sdk.platform.result.cloud.GetMsgSecurityTokensResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

class SecurityTokensSubscriber implements g.d.b_2<GetMsgSecurityTokensResult> {

    final ClipsRecorder owner;

    SecurityTokensSubscriber(ClipsRecorder r) {
        this.owner = r;
    }

    @Override
    public void call(GetMsgSecurityTokensResult result) {
        List<MsgSecurityToken> tokens = result.getMsgSecurityTokens();
        Log.e(owner.TAG, "jds  msgSecurityTokens:  " + (tokens != null ? tokens.size() : 0));
        // Logs the milliseconds since owner.requestTime.
        Log.e(owner.TAG, "  getMsgSecurityTokens use time:  "
                + (System.currentTimeMillis() - owner.requestTime));
        // Only the first token is used; any others are ignored.
        if (tokens != null && tokens.size() > 0) {
            MsgSecurityToken token = tokens.get(0);
            long timeLen = token.getTime_len();
            if (timeLen > 0) {
                long playableTimeLen = token.getPlayable_time_len();
                Log.e(owner.TAG, "  getMsgSecurityTokens time_len:  " + timeLen
                        + "--playable_time_len=" + playableTimeLen);
                List<SignInfo> signList = token.getSign_info();
                Log.e(owner.TAG, "jds  sign_info:  " + (signList != null ? signList.size() : 0));
                if (signList != null && signList.size() > 0) {
                    // The queue's capacity equals the entry count, so put never waits. Both
                    // collections are replaced, so clips from an earlier reply are dropped.
                    owner.pendingQueue = new ArrayBlockingQueue<>(signList.size());
                    owner.clipList = new ArrayList<>();
                    for (SignInfo info : signList) {
                        info.getSize();
                        Log.e(owner.TAG, "jds  sign_info1.getTime_len():  " + info.getTime_len());
                        ClipDownloadInfo clip = new ClipDownloadInfo();
                        clip.setTimeLen(info.getTime_len());
                        clip.setSize(info.getSize());
                        // The URL is url_prefix, name, url_suffix and sign joined with nothing
                        // between them.
                        clip.setDownLoadUrl(token.getUrl_prefix() + info.getName()
                                + token.getUrl_suffix() + info.getSign());
                        try {
                            owner.pendingQueue.put(clip);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        owner.clipList.add(clip);
                    }
                    // The download starts only after every clip is queued.
                    owner.startDownload();
                } else {
                    Log.w(owner.TAG, " sign_info is null 111");
                    if (ClipsRecorder.callback != null) {
                        ClipsRecorder.callback.onError();
                    }
                }
            } else {
                Log.w(owner.TAG, " sign_info is null 222");
                if (ClipsRecorder.callback != null) {
                    ClipsRecorder.callback.onError();
                }
            }
        } else {
            if (ClipsRecorder.callback != null) {
                ClipsRecorder.callback.onError();
            }
        }
    }
}
