/*
 * Debouncing click handler built on the Butter Knife base class that forwards each accepted tap to
 * the fragment's onClickChangePtzOverall; the binding is stored but not used here.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PtzOverallClickListener extends DebouncingOnClickListener {
  final SpecialVideoFragment_ViewBinding binding;
  final SpecialVideoFragment fragment;

  PtzOverallClickListener(SpecialVideoFragment_ViewBinding binding, SpecialVideoFragment target) {
    this.binding = binding;
    this.fragment = target;
  }

  @Override
  public void doClick(View view) {
    fragment.onClickChangePtzOverall();
  }
}
