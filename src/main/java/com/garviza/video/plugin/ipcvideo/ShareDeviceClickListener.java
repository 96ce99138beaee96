/*
 * Tip click handler that always dismisses the controller's tip first. For a shared device it then
 * hides the given layout; for any other device it defers to the fragment's handleTipClick.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;
import android.widget.FrameLayout;

import com.velravik.sdk.utils.device.DeviceHelper;

class ShareDeviceClickListener implements View.OnClickListener {
  final SpecialVideoFragment2 fragment;
  final FrameLayout layout;
  ShareDeviceClickListener(SpecialVideoFragment2 target, FrameLayout layout) {
    this.fragment = target;
    this.layout = layout;
  }

  @Override
  public void onClick(View v) {
    fragment.mPlayerControllerView.dismissTip();
    if (DeviceHelper.isShareDevice(fragment.device)) {
      layout.setVisibility(View.GONE);
    } else {
      fragment.handleTipClick();
    }
  }
}
