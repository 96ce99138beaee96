/*
 * Click handler that sends a tap to IpcVideoFragment's onClickCloudJump. Butterknife's
 * DebouncingOnClickListener drops repeat taps that arrive before the previous click is released.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CloudJumpClickListener extends DebouncingOnClickListener {
    final IpcVideoFragment_ViewBinding binding;
    final IpcVideoFragment fragment;

    CloudJumpClickListener(IpcVideoFragment_ViewBinding binding, IpcVideoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View v) {
        this.fragment.onClickCloudJump();
    }
}
