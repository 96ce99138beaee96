package com.garviza.video.plugin.ipcvideo;

class Fragment1ActionListenerB implements SpecialVideoFragment1.ConfirmCallback {
    final Fragment1DialogHandler handler;

    Fragment1ActionListenerB(Fragment1DialogHandler handler) {
        this.handler = handler;
    }

    @Override // com.garviza.video.plugin.ipcvideo.SpecialVideoFragment1.ConfirmCallback
    public void onConfirm() {
        // On confirm, the presenter reloads the cloud state.
        this.handler.fragment.presenter.loadCloudState();
    }
}
