package com.zendanor.video.bridge.api;

/** Marker for a live screen that takes the host's extra control events. */
public interface ExtraControlCallback {
}
