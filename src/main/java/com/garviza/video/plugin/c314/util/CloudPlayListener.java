package com.garviza.video.plugin.c314.util;

/** What a cloud/SD playback page tells the live screen: data changes by key, and loading/seek requests. */
public interface CloudPlayListener {
    void onCommunicate(String key, Object value);

    void onShowLoading(boolean show, long time);
}
