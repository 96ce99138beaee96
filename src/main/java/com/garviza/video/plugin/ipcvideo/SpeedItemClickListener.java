package com.garviza.video.plugin.ipcvideo;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.garviza.video.plugin.c314.widget.SelectPopup;
import com.velravik.video.controller.PlaySpeedController;

/** A playback speed was chosen: stored per device and applied to the playing record. */
class SpeedItemClickListener implements SelectPopup.OnItemClickListener {
    final IpcVideoFragment fragment;
    final TextView anchor;

    SpeedItemClickListener(IpcVideoFragment fragment, TextView anchor) {
        this.fragment = fragment;
        this.anchor = anchor;
    }

    @Override
    public void onItemClick(PopupWindow popup, int speed) {
        PlaySpeedController.getInstance(fragment.deviceId).setSpeed(speed);
        fragment.video_player.updateSpeed();
        popup.dismiss();
    }
}
