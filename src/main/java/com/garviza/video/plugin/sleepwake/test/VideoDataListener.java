/*
 * Forwards every video frame the SDK delivers for the registered device to the activity's current
 * MediaDataSource. It ignores the device id, channel and message type, and drops the frame while
 * no data source is set.
 */
package com.garviza.video.plugin.sleepwake.test;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.MsgType;

class VideoDataListener implements OnVideoDataCallback {
    final TestActivity activity;

    VideoDataListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecieve(String deviceId, String channel, MsgType msgType, AvData data) {

        if (activity.dataSource != null) {
            activity.dataSource.onVideoData(data);
        }

    }
}
