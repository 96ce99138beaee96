/*
 * Once the break dialog is confirmed, the click on the stored view runs again through
 * IpcVideoFragment.onClickViewItem.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

class SpeedAction implements IpcVideoFragment.BreakDialogCallback {
    final IpcVideoFragment fragment;
    final View view;

    SpeedAction(IpcVideoFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onConfirmed() {
        fragment.onClickViewItem(view);
    }
}
