package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click to the fragment's history action, so repeated taps open it once.
 */
class HistoryClickListener extends DebouncingOnClickListener {
  final SpecialVideoFragment_ViewBinding binding;
  final SpecialVideoFragment fragment;

  HistoryClickListener(SpecialVideoFragment_ViewBinding binding, SpecialVideoFragment target) {
    this.binding = binding;
    this.fragment = target;
  }

  @Override

  public void doClick(View view) {
    fragment.onClickHistory();
  }
}
