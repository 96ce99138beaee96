/*
 * Shows a talk result code passed in as a boxed value. The code 20181 sets TALK_ALREADY on the
 * controller view, and any other code sets START_FAIL. The player's talk status UI is turned off
 * in both cases.
 */
package com.garviza.video.plugin.ipcvideo;

import com.velravik.player.talk.TalkState;

class TalkStatusRunnable implements Runnable {
    final IpcVideoFragment fragment;
    final Object value;

    TalkStatusRunnable(IpcVideoFragment fragment, Object value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public void run() {
        // value must be a non-null Integer; another type makes the cast throw ClassCastException,
        // and null makes the unboxing throw NullPointerException.
        if (((Integer) this.value).intValue() == 20181) {
            this.fragment.function_controller_view.setTalkingState(TalkState.TALK_ALREADY);
        } else {
            this.fragment.function_controller_view.setTalkingState(TalkState.START_FAIL);
        }
        this.fragment.video_player.setTalkStatusUI(false);
    }
}
