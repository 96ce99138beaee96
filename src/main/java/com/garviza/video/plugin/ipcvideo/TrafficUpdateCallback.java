/*
 * Shows the latest traffic text from the monitor. The first update after the label was hidden
 * makes it visible and hides the return-to-live view; later updates only change the text.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import com.velravik.video.controller.TrafficMonitorHelper;

class TrafficUpdateCallback implements TrafficMonitorHelper.OnTrafficListener {
  final IpcVideoFragment fragment;

  TrafficUpdateCallback(IpcVideoFragment target) {
    this.fragment = target;
  }
  @Override
  public void onTrafficChanged(String source, String trafficText, int value) {
    if (fragment.tv_traffic.getVisibility() != View.VISIBLE) {
      fragment.tv_traffic.setVisibility(View.VISIBLE);
      fragment.tv_return_to_live_fab.setVisibility(View.GONE);
    }
    fragment.tv_traffic.setText(trafficText);
  }
}
