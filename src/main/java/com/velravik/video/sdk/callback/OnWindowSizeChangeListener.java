/*
 * Reports a window's new width and height in one callback.
 */
package com.velravik.video.sdk.callback;

public interface OnWindowSizeChangeListener {
    void onWindowSizeChange(int width, int height);
}
