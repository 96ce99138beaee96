package com.garviza.video.plugin.ipcvideo;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenravio.libijkplayer.CmdUtils;
import com.fenravio.libijkplayer.constant.PlayType;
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
        if (fragment.video_player.getPlagType() == PlayType.SD_PLAYTYPE) {
            // The camera takes a level: 2 plays at 1x, 3 at 2x, 4 at 4x.
            CmdUtils.setSdCardPlaySpeed(fragment.deviceId, speed == 1 ? 2 : speed == 2 ? 3 : 4);
        }
        fragment.video_player.updateSpeed();
        popup.dismiss();
    }
}
