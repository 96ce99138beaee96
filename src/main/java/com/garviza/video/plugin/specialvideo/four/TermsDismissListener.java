/*
 * Clears the fragment's dialog-showing flag whenever the terms dialog is dismissed by any path,
 * not just by its buttons.
 */
package com.garviza.video.plugin.specialvideo.four;

import android.content.DialogInterface;

class TermsDismissListener implements DialogInterface.OnDismissListener {
    final SpecialVideoFourGDFragment fragment;

    TermsDismissListener(SpecialVideoFourGDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.termsDialogShowing = false;
    }
}
