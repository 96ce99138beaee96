/*
 * Forwards cloud-record download events from the SDK to the owning PlayerManager's listener. The
 * listener is read on each call, so one set later is picked up, and while it is null the event is
 * only logged or dropped.
 */
package com.fenravio.libijkplayer;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.platform.entity.cloud.SignInfo;
import com.fenravio.libijkplayer.listener.PlayerListener;

import java.util.List;

class DownloadCallback implements com.velravik.sdk.media.download.CloudRecordDownloadCallback {
    final PlayerManager owner;

    DownloadCallback(PlayerManager playerManager) {
        this.owner = playerManager;
    }

    @Override
    public void onDownFileNull() {
        Log.e(PlayerManager.TAG, "onDownFileNull");
        PlayerListener playerListener = this.owner.listener;
        if (playerListener != null) {
            playerListener.onDownFileNull();
        }
    }

    @Override
    public void onDownLoadInfo(List<SignInfo> list) {
        PlayerListener playerListener = this.owner.listener;
        if (playerListener != null) {
            playerListener.onDownLoadInfo(list);
        }
    }

    @Override
    public void onDownloadError(Exception exc) {
        Log.e(PlayerManager.TAG, "onDownloadError e=" + exc.getMessage());
        // An error whose message contains this marker text is reported as onDownLoadInfo(null)
        // instead of onDownloadError. It returns whether or not a listener is set, so such an
        // error never reaches onDownloadError.
        if (exc.getMessage() != null && exc.getMessage().contains("获取消息视频列表为空")) {
            PlayerListener playerListener = this.owner.listener;
            if (playerListener != null) {
                playerListener.onDownLoadInfo(null);
                return;
            }
            return;
        }
        PlayerListener playerListener = this.owner.listener;
        if (playerListener != null) {
            playerListener.onDownloadError(exc);
        }
    }
}
