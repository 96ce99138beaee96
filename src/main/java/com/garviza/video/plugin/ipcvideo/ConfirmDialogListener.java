package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import com.zendanor.video.dialog.OptionDialog;

/**
 * Only an OK result confirms through the presenter. Every result, including cancel, dismisses the
 * dialog.
 */
class ConfirmDialogListener implements OptionDialog.OptionDialogCallback {
    final SpecialVideoFragment2 fragment;

    ConfirmDialogListener(SpecialVideoFragment2 specialvideofragment2) {
        fragment = specialvideofragment2;
    }

    @Override
    public void onDialogClick(OptionDialog secondarydialog, View view, OptionDialog.OptionDialogResult secondarydialogresult) {
        if (secondarydialogresult == OptionDialog.OptionDialogResult.OK) {
            fragment.presenter.confirm();
        }
        secondarydialog.dismiss();
    }
}
