/*
 * Handles the secondary dialog's answer for SpecialVideoFragment2. Only an OK result calls the
 * presenter's confirm, and the dialog is dismissed in every case, including cancel or any other
 * result.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import com.zendanor.video.dialog.SecondaryDialog;

class ConfirmDialogListener implements SecondaryDialog.SecondaryDialogCallback {
    final SpecialVideoFragment2 fragment;

    ConfirmDialogListener(SpecialVideoFragment2 specialvideofragment2) {
        fragment = specialvideofragment2;
    }

    @Override
    public void onDialogResult(SecondaryDialog secondarydialog, View view, SecondaryDialog.SecondaryDialogResult secondarydialogresult) {
        if (secondarydialogresult == SecondaryDialog.SecondaryDialogResult.OK) {
            fragment.presenter.confirm();
        }
        secondarydialog.dismiss();
    }
}
