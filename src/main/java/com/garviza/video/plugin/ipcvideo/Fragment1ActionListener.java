package com.garviza.video.plugin.ipcvideo;

class Fragment1ActionListener implements SpecialVideoFragment1.ConfirmCallback {
    final SpecialVideoFragment1 fragment;

    Fragment1ActionListener(SpecialVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override // com.garviza.video.plugin.ipcvideo.SpecialVideoFragment1.ConfirmCallback
    public void onConfirm() {
        // On confirm, the fragment refreshes as it does on resume.
        this.fragment.refreshOnResume();
    }
}
