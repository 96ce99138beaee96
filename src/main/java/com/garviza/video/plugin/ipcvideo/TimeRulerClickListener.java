/*
 * Click handler that swaps intro overlays: it hides cloudSdIntroView and shows timeRulerIntroView
 * anchored at iv_cloud's position on screen.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import com.garviza.foundation.logger.Log;

class TimeRulerClickListener implements View.OnClickListener {
    final IpcVideoFragment fragment;

    TimeRulerClickListener(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.fragment.cloudSdIntroView.setVisibility(View.GONE);
        // getLocationOnScreen fills this array with the view's top-left corner in screen pixels.
        // For example, {40, 900} anchors the intro at x=40, y=900.
        int[] location = new int[2];
        this.fragment.iv_cloud.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        Log.i(IpcVideoFragment.TAG, "timeRulerIntroView screen x: " + x + "  y: " + y);
        // The anchor is set and the view refreshed before it becomes visible.
        this.fragment.timeRulerIntroView.setAnchor(x, y);
        this.fragment.timeRulerIntroView.refresh();
        this.fragment.timeRulerIntroView.setVisibility(View.VISIBLE);
    }
}
