/*
 * Starts the answered call as video or voice. It reads the static VoipCallActivity.isVideoMode
 * when it runs, not when it is posted.
 */
package com.garviza.video.plugin.ipcvideo;

class VoipAnswerRunnable implements Runnable {
    final VoipCallActivity activity;

    VoipAnswerRunnable(VoipCallActivity voipCallActivity) {
        this.activity = voipCallActivity;
    }

    @Override
    public void run() {
        if (VoipCallActivity.isVideoMode) {
            this.activity.startVideoCall();
        } else {
            this.activity.startVoiceCall();
        }
    }
}
