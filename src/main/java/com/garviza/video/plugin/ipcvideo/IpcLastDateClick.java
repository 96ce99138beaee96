/*
 * Debounced tap handler that asks IpcVideoFragment for the message list of the previous date
 * through getLastDateMsgList(). A quick second tap is dropped by DebouncingOnClickListener.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class IpcLastDateClick extends DebouncingOnClickListener {
    final IpcVideoFragment_ViewBinding binding;
    final IpcVideoFragment fragment;

    IpcLastDateClick(IpcVideoFragment_ViewBinding ipcVideoFragment_ViewBinding, IpcVideoFragment ipcVideoFragment) {
        super();
        this.binding = ipcVideoFragment_ViewBinding;
        this.fragment = ipcVideoFragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.getLastDateMsgList();
    }
}
