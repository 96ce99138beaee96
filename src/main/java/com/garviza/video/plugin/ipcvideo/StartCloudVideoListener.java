/*
 * Starts cloud playback of the first record in cloudDateData and passes the clip flag and playable
 * length along with it.
 */
package com.garviza.video.plugin.ipcvideo;

import app.VelravikApplication;

import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;

/** Plays the chosen cloud record once the break dialog is confirmed; mine is the owner flag. */
class StartCloudVideoListener implements IpcVideoFragment.BreakDialogCallback {
    final CommunicateListener outer;
    final boolean mine;

    StartCloudVideoListener(CommunicateListener outer, boolean mine) {
        this.outer = outer;
        this.mine = mine;
    }

    @Override
    public void onConfirmed() {
        IpcVideoFragment f = outer.fragment;
        // Traffic monitoring and the function buttons are turned off before playback is requested.
        f.setTrafficMonitor(false);
        f.function_controller_view.setBtnEnable(false);
        // Needs at least one record, and it must be a CloudRecordPlayInfo; mine goes into the
        // isOpenCloud flag and is also passed as the last argument.
        f.video_player.playCloudRecord(f.deviceId, (CloudRecordPlayInfo) f.cloudDateData.getPlayInfo().getRecords().get(0),
                !VelravikApplication.get().isOpenCloud() && mine, f.cloudDateData.isClips, f.cloudDateData.playableTimeLen, mine);
    }
}
