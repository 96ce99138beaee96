package com.garviza.video.plugin.ipcvideo;

import android.view.View;

class PtzIntroClickListener implements View.OnClickListener {
    final IpcVideoFragment fragment;

    PtzIntroClickListener(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The guide goes on: PTZ, then cloud/SD, time ruler and PiP.
        fragment.ptzIntroView.setVisibility(View.GONE);
        fragment.cloudSdIntroView.setVisibility(View.VISIBLE);
    }
}
