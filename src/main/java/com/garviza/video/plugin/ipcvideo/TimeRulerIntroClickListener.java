/*
 * A click hides timeRulerIntroView and shows pipIntroFrame together with pipIntroText, moving the
 * intro on to its next step.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

class TimeRulerIntroClickListener implements View.OnClickListener {
    final IpcVideoFragment fragment;

    TimeRulerIntroClickListener(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.timeRulerIntroView.setVisibility(View.GONE);
        fragment.pipIntroFrame.setVisibility(View.VISIBLE);
        fragment.pipIntroText.setVisibility(View.VISIBLE);
    }
}
