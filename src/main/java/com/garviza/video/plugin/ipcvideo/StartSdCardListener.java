/*
 * Starts SD-card playback of the first record in sdDateData, using the fragment's playParams.
 */
package com.garviza.video.plugin.ipcvideo;

import com.velravik.player.entity.SdRecord;

/** Plays the chosen SD record once the break dialog (recording/talking) is confirmed. */
class StartSdCardListener implements IpcVideoFragment.BreakDialogCallback {
    final CommunicateListener outer;

    StartSdCardListener(CommunicateListener outer) {
        this.outer = outer;
    }

    @Override
    public void onConfirmed() {
        IpcVideoFragment f = outer.fragment;
        // Needs a non-empty record list whose first entry is an SdRecord; that record's start time
        // and channel number choose the stream.
        SdRecord record = (SdRecord) f.sdDateData.getPlayInfo().getRecords().get(0);
        f.video_player.playSdRecord(f.deviceId, f.playParams, record.getStartTime(), record.getChannelNum());
        // Traffic monitoring is turned off only after playback has been requested.
        f.setTrafficMonitor(false);
    }
}
