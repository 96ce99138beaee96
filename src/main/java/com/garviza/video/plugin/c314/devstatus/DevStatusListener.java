/*
 * Receives the show-status value that DevStatusCallbackAdapter forwards from SDK status changes.
 */
package com.garviza.video.plugin.c314.devstatus;

public interface DevStatusListener {
    void onShowStatus(int showStatus);
}
