/*
 * Public debouncing click handler built on the Butter Knife base class. It forwards each accepted
 * tap to FunctionFragment's onClickHistory, and doClick never reads the binding.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import com.garviza.video.plugin.video.fragment.FunctionFragment;
import com.garviza.video.plugin.video.fragment.FunctionFragment_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

public class HistoryClickListener extends DebouncingOnClickListener {
  final FunctionFragment_ViewBinding binding;
  final FunctionFragment fragment;

  public HistoryClickListener(FunctionFragment_ViewBinding binding, FunctionFragment target) {
    this.binding = binding;
    this.fragment = target;
  }

  @Override

  public void doClick(View view) {
    fragment.onClickHistory();
  }
}
