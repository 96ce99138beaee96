/*
 * Callbacks with a status that was read or set, or with a set error's message.
 */
package com.garviza.video.plugin.c314.setting.carema;

public interface DevStatusView {
    void onGetDevStatus(int status);

    void onSetDevStatus(int status);

    void onSetDevError(String msg);
}
