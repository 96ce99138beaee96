/*
 * Callback for cloud-record playback: progress in milliseconds, normal end and error.
 */
package com.velravik.sdk.cloud.callback;

public interface OnCloudRecordPlaybackStateListener {
    void onMillisecondTimeChanged(long millisecond);
    void onPlaybackEnd();
    void onPlaybackError();
}
