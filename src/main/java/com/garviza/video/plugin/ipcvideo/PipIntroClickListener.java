/*
 * Click handler for the picture-in-picture intro: a tap hides the intro frame and its text
 * together.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

class PipIntroClickListener implements View.OnClickListener {
    final IpcVideoFragment fragment;

    PipIntroClickListener(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.pipIntroFrame.setVisibility(View.GONE);
        fragment.pipIntroText.setVisibility(View.GONE);
    }
}
