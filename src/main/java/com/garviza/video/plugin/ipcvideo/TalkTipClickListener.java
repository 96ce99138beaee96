/*
 * Click handler for the close control of the talk tip.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/** Closes the first-time talk tip and starts talking. */
class TalkTipClickListener implements View.OnClickListener {
    final IpcVideoFragment fragment;
    final RelativeLayout talkTip;
    final FrameLayout frame;

    TalkTipClickListener(IpcVideoFragment fragment, RelativeLayout talkTip, FrameLayout frame) {
        this.fragment = fragment;
        this.talkTip = talkTip;
        this.frame = frame;
    }

    @Override
    public void onClick(View v) {
        // The tip and its frame are both hidden before doTalk is called with false, so the overlay
        // is gone whatever doTalk then does.
        talkTip.setVisibility(View.GONE);
        frame.setVisibility(View.GONE);
        fragment.doTalk(false);
    }
}
