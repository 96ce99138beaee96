/*
 * Handles the answer to the not-logged-in prompt shown by
 * MainLiveLandsVideoActivity.checkLoginState: OK loads the device anyway, and any other result
 * closes the activity.
 */
package com.zendanor.video.device.activity;

import android.view.View;

import com.zendanor.video.dialog.ConfirmDialog;
import com.zendanor.video.main.common.LoginHelper;

class NotLoggedInDialogListener implements ConfirmDialog.ConfirmDialogCallback {

    private final MainLiveLandsVideoActivity activity;

    NotLoggedInDialogListener(MainLiveLandsVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogResult(ConfirmDialog dialog, View view, ConfirmDialog.ConfirmDialogResult result) {
        if (result == ConfirmDialog.ConfirmDialogResult.OK) {
            // Both branches call markPrompted before they act.
            LoginHelper.markPrompted();
            activity.loadDeviceData();
        } else {
            LoginHelper.markPrompted();
            activity.finish();
        }
        // The dialog is dismissed after either choice.
        dialog.dismiss();
    }
}
