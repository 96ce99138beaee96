package com.fenravio.libijkplayer.listener;

import com.velravik.sdk.platform.entity.cloud.SignInfo;

import java.util.List;

/** Cloud playback and download events from PlayerManager to the screen. */
public interface PlayerListener {
    void onMillisecondTimeChanged(long millisecond);

    void onPlaybackEnd();

    void onPlaybackError();

    void onDownFileNull();

    void onDownLoadInfo(List<SignInfo> list);

    void onDownloadError(Exception e);
}
