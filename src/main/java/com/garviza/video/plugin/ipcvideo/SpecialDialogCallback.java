/*
 * Handles the answer to the clear confirmation of SpecialVideoFragment2. Only OK calls
 * confirmClear(), and any other answer just closes the dialog.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import com.zendanor.video.widget.OptionDialog;

class SpecialDialogCallback implements OptionDialog.OptionDialogCallback {
    final SpecialVideoFragment2 fragment;

    SpecialDialogCallback(SpecialVideoFragment2 specialVideoFragment2) {
        this.fragment = specialVideoFragment2;
    }

    @Override
    public void onButtonClick(OptionDialog optionDialog, View view, OptionDialog.OptionDialogResult optionDialogResult) {
        if (optionDialogResult == OptionDialog.OptionDialogResult.OK) {
            this.fragment.confirmClear();
        }
        optionDialog.dismiss();
    }
}
