package com.garviza.video.plugin.c314.nps.contract;

public interface NpsCallback {
    /** The survey is due: show its icon, and its tip when isShow. */
    void onShowNpsIcon(boolean isShow);
}
