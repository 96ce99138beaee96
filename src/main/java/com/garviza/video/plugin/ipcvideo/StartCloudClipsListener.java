/*
 * Puts the time ruler back at the message's position, then plays the message's cloud clip after
 * working out whether the device belongs to the user.
 */
package com.garviza.video.plugin.ipcvideo;

import app.VelravikApplication;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.utils.device.DeviceHelper;

/** Plays a message's cloud clip once the break dialog is confirmed. */
class StartCloudClipsListener implements IpcVideoFragment.BreakDialogCallback {
    final CommunicateListener outer;
    final PushMsg msg;

    StartCloudClipsListener(CommunicateListener outer, PushMsg msg) {
        this.outer = outer;
        this.msg = msg;
    }

    @Override
    public void onConfirmed() {
        IpcVideoFragment f = outer.fragment;
        // Scale and time both come from the message, so the ruler shows where the clip sits before
        // playback starts.
        f.cloudDateData.setCurrentScale(msg.getTimeRulerViewScaleFactor());
        f.cloudDateData.setCurrentTime(msg.getTimeRulerViewCurrentTime());
        Device device = DeviceCache.getInstance().getDevice(f.deviceId);
        // In a smarthome build, mine needs a cached device that is not shared, and a missing
        // device gives false; in other builds it is the account's owner flag.
        boolean mine = VelravikApplication.isSmarthome() ? device != null && !DeviceHelper.isShareDevice(device)
                : VelravikApplication.get().isOwner();
        // The third argument is true only when isOpenCloud is false and mine is true.
        f.video_player.playCloudClip(f.deviceId, msg, !VelravikApplication.get().isOpenCloud() && mine);
        f.setTrafficMonitor(false);
    }
}
