/*
 * Task that marks the talk control as RUNNING and then enables talking on the video player.
 */
package com.garviza.video.plugin.ipcvideo;

import com.velravik.player.talk.TalkState;

class TalkStateRunnable implements Runnable {
  final IpcVideoFragment fragment;

  TalkStateRunnable(IpcVideoFragment target) {
    this.fragment = target;
  }

  @Override
  public void run() {
    fragment.function_controller_view.setTalkingState(TalkState.RUNNING);
    fragment.video_player.setTalkEnabled(true);
  }
}
