package com.garviza.video.plugin.ipcvideo;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.garviza.foundation.logger.Log;
import com.zendanor.video.util.ErrorReporter;

class LoadingKeyListener implements DialogInterface.OnKeyListener {
    final SpecialVideoActivity activity;

    LoadingKeyListener(SpecialVideoActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The error is reported, but false is still returned so the dialog's
        // default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("SpecialVideoActivity", "showloading erro !");
            ErrorReporter.report();
            return false;
        }
        return false;
    }
}
