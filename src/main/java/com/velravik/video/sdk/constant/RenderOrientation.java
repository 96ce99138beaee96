package com.velravik.video.sdk.constant;

/** Where a channel is drawn in the window: all of it or one quarter. */
public enum RenderOrientation {
    FULL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
}
