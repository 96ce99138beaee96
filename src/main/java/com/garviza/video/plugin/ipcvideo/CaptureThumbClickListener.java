/*
 * Debouncing click handler built on the Butter Knife base class. It forwards each accepted tap to
 * the fragment's onClcikCaptureThumb and never reads the stored binding.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CaptureThumbClickListener extends DebouncingOnClickListener {
  final SpecialVideoFragment1_ViewBinding binding;
  final SpecialVideoFragment1 fragment;

  CaptureThumbClickListener(SpecialVideoFragment1_ViewBinding binding, SpecialVideoFragment1 target) {
    this.binding = binding;
    this.fragment = target;
  }

  @Override

  public void doClick(View view) {
    fragment.onClcikCaptureThumb();
  }
}
