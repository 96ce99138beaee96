package com.garviza.video.plugin.c314.control.view;

import android.view.View;

/** Enables or greys out every item of the control bar (the cloud/SD items included) but the sleep switch, which wakes a sleeping camera. */
class ItemEnabledRunnable implements Runnable {
    final FunctionControllerView view;
    final boolean enabled;

    ItemEnabledRunnable(FunctionControllerView view, boolean enabled) {
        this.view = view;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        View[] items = {view.screenshotLayout, view.talkLayout, view.recordLayout, view.ptzLayout,
                view.multiScreenLayout, view.pspLayout, view.viewPager,
                view.cloudSdRecordLayout, view.downloadLayout};
        for (View item : items) {
            item.setEnabled(enabled);
            item.setAlpha(enabled ? 1f : 0.5f);
        }
    }
}
