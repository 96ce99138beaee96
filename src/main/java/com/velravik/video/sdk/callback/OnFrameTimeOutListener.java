/*
 * A single callback, with no arguments, invoked when frames time out.
 */
package com.velravik.video.sdk.callback;

public interface OnFrameTimeOutListener {
    void onFrameTimeOut();
}
