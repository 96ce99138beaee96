/*
 * Adapts the fragment's ConfirmCallback to the activity, relaying each onConfirm to
 * onFragmentConfirm.
 */
package com.garviza.video.plugin.ipcvideo;

class FragmentCallback implements SpecialVideoFragment1.ConfirmCallback {
  final SpecialVideoActivity activity;

  FragmentCallback(SpecialVideoActivity target) {
    this.activity = target;
  }

  @Override
  public void onConfirm() {
    activity.onFragmentConfirm();
  }
}
