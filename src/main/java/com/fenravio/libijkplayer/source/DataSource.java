package com.fenravio.libijkplayer.source;

import com.velravik.sdk.device.bean.AvData;

/** Sink of the video frames that PlayerManager receives (live, SD card or cloud). */
public interface DataSource {
    void onVideoData(AvData avData);

    void release();
}
