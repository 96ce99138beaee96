package com.garviza.video.plugin.c314.nps.contract;

/** A screen that shows the NPS survey entry when the survey is due. */
public interface NpsView extends NpsCallback {
    void showNotifyView();

    @Override
    default void onShowNpsIcon(boolean isShow) {
        showNotifyView();
    }
}
