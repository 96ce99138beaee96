package com.garviza.video.plugin.ipcvideo;

class Fragment1ActionListener implements SpecialVideoFragment1.ConfirmCallback {
    final Fragment1DialogHandler handler;

    Fragment1ActionListener(Fragment1DialogHandler handler) {
        this.handler = handler;
    }

    @Override // com.garviza.video.plugin.ipcvideo.SpecialVideoFragment1.ConfirmCallback
    public void onConfirm() {
        // On confirm, the fragment's presenter refreshes as it does on resume.
        this.handler.fragment.presenter.refreshOnResume();
    }
}
