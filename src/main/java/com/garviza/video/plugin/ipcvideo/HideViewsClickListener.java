/*
 * Click handler that hides the given TextView and FrameLayout together on any tap; the fragment
 * reference is stored but not used here.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class HideViewsClickListener implements View.OnClickListener {
  final IpcVideoFragment fragment;
  final TextView view;
  final FrameLayout layout;
  HideViewsClickListener(IpcVideoFragment target, TextView view, FrameLayout layout) {
    this.fragment = target;
    this.view = view;
    this.layout = layout;
  }
  @Override
  public void onClick(View v) {
    view.setVisibility(View.GONE);
    layout.setVisibility(View.GONE);
  }
}
