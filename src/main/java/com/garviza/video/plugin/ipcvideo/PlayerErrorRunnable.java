/*
 * Posted task that shows the cloud_video_sign_net_error string on the player controller, and does
 * nothing if the controller view is already null.
 */
package com.garviza.video.plugin.ipcvideo;

import com.garviza.video.plugin.R;

class PlayerErrorRunnable implements Runnable {
  final SpecialVideoFragment2 fragment;

  PlayerErrorRunnable(SpecialVideoFragment2 target) {
    this.fragment = target;
  }

  @Override
  public void run() {
    if (fragment.mPlayerControllerView != null) {
      fragment.mPlayerControllerView.showErrorText(R.string.cloud_video_sign_net_error);
    }
  }
}
