/*
 * Key listener for a dialog of VoipCallActivity. It calls ErrorReporter.report() when the back key
 * is pressed.
 */
package com.garviza.video.plugin.ipcvideo;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zendanor.video.util.ErrorReporter;

class VoipKeyListener implements DialogInterface.OnKeyListener {
    final VoipCallActivity activity;

    VoipKeyListener(VoipCallActivity voipCallActivity) {
        this.activity = voipCallActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK. This listener receives both the down and the up event of a
        // press.
        if (i != 4) {
            return false;
        }
        ErrorReporter.report();
        // Returns false even for back, so the dialog still handles the key in its usual way.
        return false;
    }
}
