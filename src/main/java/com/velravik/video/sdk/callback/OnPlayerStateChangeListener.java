/*
 * Player callbacks for a channel starting to play, a timeout, and a channel's new video size.
 */
package com.velravik.video.sdk.callback;

public interface OnPlayerStateChangeListener {
    void onVideoPlaying(int channel);

    void onVideoTimout();

    void onVideoSizeChange(int channel, int width, int height);
}
