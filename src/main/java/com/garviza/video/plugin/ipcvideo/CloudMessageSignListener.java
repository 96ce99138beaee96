/*
 * Once the break dialog is confirmed, stops the device's playback and clears the play type unless
 * the network is down. It then posts a ShowLiveFabRunnable on the return-to-live button and opens
 * the cloud message picture at the given time.
 */
package com.garviza.video.plugin.ipcvideo;

import com.garviza.video.plugin.R;
import com.fenravio.libijkplayer.constant.PlayType;
import com.fenravio.libijkplayer.net.NetworkType;

/** After the break dialog: stops playback and shows the message's time (obj, a Long in ms). */
class CloudMessageSignListener implements IpcVideoFragment.BreakDialogCallback {
    final CommunicateListener outer;
    final Object time;

    CloudMessageSignListener(CommunicateListener outer, Object time) {
        this.outer = outer;
        this.time = time;
    }

    @Override
    public void onConfirmed() {
        IpcVideoFragment f = outer.fragment;
        // Only non-live playback gets the no-recording notice before it stops.
        if (f.video_player.getPlagType() != PlayType.LIVE_PLAY) {
            f.video_player.showMessage(f.getStringSafe(R.string.no_record_already), "");
        }
        f.video_player.stopPlay(f.deviceId);
        if (f.video_player.getNetworkType() != NetworkType.NETWORK_NONE) {
            f.video_player.setPlagType(PlayType.NONE);
        }
        f.tv_return_to_live_fab.post(new ShowLiveFabRunnable(outer));
        // time must hold a Long; any other type makes this cast throw.
        f.cloudFragment.goToMsgPic((Long) time);
    }
}
