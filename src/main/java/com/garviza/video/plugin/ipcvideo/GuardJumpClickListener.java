/*
 * Debounced click handler that forwards a tap to IpcVideoFragment's onClickGuardJump.
 * DebouncingOnClickListener drops repeat taps arriving before the previous click is released.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GuardJumpClickListener extends DebouncingOnClickListener {
    final IpcVideoFragment_ViewBinding binding;
    final IpcVideoFragment fragment;

    GuardJumpClickListener(IpcVideoFragment_ViewBinding binding, IpcVideoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View v) {
        this.fragment.onClickGuardJump();
    }
}
