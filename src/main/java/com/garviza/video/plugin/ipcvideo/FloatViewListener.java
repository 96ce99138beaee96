/*
 * Listener for IpcVideoFragment's floating window: taps and moves are ignored, and the close
 * action dismisses the fragment's floatView.
 */
package com.garviza.video.plugin.ipcvideo;

import com.garviza.video.plugin.c314.pipwindow.FloatView;

class FloatViewListener implements FloatView.OnFloatListener {
    final IpcVideoFragment fragment;

    FloatViewListener(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.garviza.video.plugin.c314.pipwindow.FloatView.OnFloatListener
    public void onClick() {
    }

    @Override // com.garviza.video.plugin.c314.pipwindow.FloatView.OnFloatListener
    public void onMove() {
    }

    @Override // com.garviza.video.plugin.c314.pipwindow.FloatView.OnFloatListener
    public void onClose() {
        // This reads the fragment's field at close time, so floatView must be set before the
        // window can report a close.
        this.fragment.floatView.dismiss();
    }
}
