/*
 * Debounced tap handler that returns IpcVideoFragment to the live stream through backToLive().
 * DebouncingOnClickListener drops repeat taps until the current one has been handled.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class IpcBackToLiveClick extends DebouncingOnClickListener {
    final IpcVideoFragment_ViewBinding binding;
    final IpcVideoFragment fragment;

    IpcBackToLiveClick(IpcVideoFragment_ViewBinding ipcVideoFragment_ViewBinding, IpcVideoFragment ipcVideoFragment) {
        super();
        this.binding = ipcVideoFragment_ViewBinding;
        this.fragment = ipcVideoFragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.backToLive();
    }
}
