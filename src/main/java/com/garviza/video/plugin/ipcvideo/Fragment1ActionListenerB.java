/*
 * Links a SpecialVideoFragment1 confirm prompt back to the fragment that owns this listener, so a
 * confirmation triggers loadCloudState there.
 */
package com.garviza.video.plugin.ipcvideo;

class Fragment1ActionListenerB implements SpecialVideoFragment1.ConfirmCallback {
    final SpecialVideoFragment1 fragment;

    Fragment1ActionListenerB(SpecialVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override // com.garviza.video.plugin.ipcvideo.SpecialVideoFragment1.ConfirmCallback
    public void onConfirm() {
        // On confirm, the fragment reloads the cloud state.
        this.fragment.loadCloudState();
    }
}
