package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click to the fragment to open the message screen, so rapid taps open it
 * once.
 */
class MessageClickListener extends DebouncingOnClickListener {
  final SpecialVideoFragment_ViewBinding binding;
  final SpecialVideoFragment fragment;

  MessageClickListener(SpecialVideoFragment_ViewBinding binding, SpecialVideoFragment target) {
    this.binding = binding;
    this.fragment = target;
  }

  @Override

  public void doClick(View view) {
    fragment.turn2MessageActivity();
  }
}
