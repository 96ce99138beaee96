/*
 * Delayed check that ends an unanswered VoIP call.
 */
package com.garviza.video.plugin.ipcvideo;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.platform.constant.push.MsgStatus;
import com.zendanor.video.util.ErrorReporter;

class VoipNoAnswerTimeout implements Runnable {
    final VoipCallActivity activity;

    VoipNoAnswerTimeout(VoipCallActivity voipCallActivity) {
        this.activity = voipCallActivity;
    }

    @Override
    public void run() {
        // The call is hung up as NO_ANSWER only if it was not accepted and the activity still
        // exists. The check on a destroyed activity stops a late timer from acting on a closed
        // screen.
        if (this.activity.callStatus != MsgStatus.ACCEPT && !this.activity.isDestroyed()) {
            VoipCallActivity.hangUpWithStatus(this.activity, this.activity, MsgStatus.NO_ANSWER);
            Log.save(VoipCallActivity.TAG, "timeout no answer");
            ErrorReporter.report();
        }
    }
}
