/*
 * Runnable that, when run, asks the held activity to refresh its view.
 */
package com.garviza.video.plugin.ipcvideo;

class ActivityDbRunnable implements Runnable {
  final SpecialVideoActivity activity;

  ActivityDbRunnable(SpecialVideoActivity target) {
    this.activity = target;
  }

  @Override
  public void run() {
    activity.refreshView();
  }
}
