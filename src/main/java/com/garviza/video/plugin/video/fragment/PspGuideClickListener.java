/*
 * "Got it" handler for the preset help dialog: it closes the dialog and drops the fragment's
 * reference to it.
 */
package com.garviza.video.plugin.video.fragment;

import com.garviza.video.plugin.c314.widget.GuideDialog;

/** "Got it" on the PSP help closes it. */
class PspGuideClickListener implements GuideDialog.OnButtonClickListener {
    final FunctionFragment fragment;

    PspGuideClickListener(FunctionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(GuideDialog dialog) {
        dialog.dismiss();
        // Once this is null, the fragment no longer holds the dismissed dialog.
        fragment.pspGuideDialog = null;
    }
}
