/*
 * Handles both buttons of the update-app dialog for SpecialVideoActivity. Confirm opens the host
 * app's settings activity by explicit component name and then closes the dialog, while cancel only
 * closes it. Both paths then log and call ErrorReporter.report().
 */
package com.garviza.video.plugin.ipcvideo;

import android.content.ComponentName;
import android.content.Intent;

import com.garviza.foundation.logger.Log;
import com.garviza.video.plugin.c314.widget.UpdateAppDialog;
import com.zendanor.video.util.ErrorReporter;

class UpdateAppDialogListener implements UpdateAppDialog.DialogListener {
    final SpecialVideoActivity activity;
    final UpdateAppDialog dialog;

    UpdateAppDialogListener(SpecialVideoActivity specialvideoactivity, UpdateAppDialog updateappdialog) {
        activity = specialvideoactivity;
        dialog = updateappdialog;
    }

    @Override
    public void tvSureClick()
    {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.smarthome", "com.huawei.smarthome.mine.SettingsActivity"));
        // startActivity throws ActivityNotFoundException if no activity matches the component, and
        // in that case the dismiss and report below are not reached.
        activity.startActivity(intent);
        dialog.dismiss();
        Log.d("SpecialVideoActivity", "showUpdateAppDialog ensure erro !");
        Log.d("SpecialVideoActivity", "showUpdateAppDialog ensure erro !");
        ErrorReporter.report();
    }

    @Override
    public void tvCancelClick()
    {
        dialog.dismiss();
        Log.d("SpecialVideoActivity", "showUpdateAppDialog cancel erro !");
        Log.d("SpecialVideoActivity", "showUpdateAppDialog cancel erro !");
        ErrorReporter.report();
    }
}
