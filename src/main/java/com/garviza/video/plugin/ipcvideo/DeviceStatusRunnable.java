/*
 * Applies a device status code to SpecialVideoFragment1's player, control and function parts when
 * run. Status 0 starts live playback and enables controls, unless a mobile connection is active
 * and cellular play is neither allowed for this device nor confirmed; in that case live stays
 * stopped and a traffic tip shows. Any other status stops live and shows offline.
 */
package com.garviza.video.plugin.ipcvideo;

import app.VelravikApplication;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.netstate.util.NetStateBaseUtil;
import com.zendanor.video.util.NetworkUtil;

class DeviceStatusRunnable implements Runnable {
    final SpecialVideoFragment1 fragment;
    final int status;

    DeviceStatusRunnable(SpecialVideoFragment1 specialvideofragment1, int i) {
        fragment = specialvideofragment1;
        status = i;
    }

    @Override
    public void run()
    {
        Log.i("SpecialVideoFragment1", (new StringBuilder()).append("showStatus deviceStatus = ").append(status).toString());
        if (status == 0) {
            fragment.controlFragment.resetStatus();
            // All three checks must hold to block playback. On a non-mobile connection, or with
            // cellular play allowed or confirmed, live starts.
            if (NetStateBaseUtil.isMobileConnected() && !NetworkUtil.isCellularPlayAllowed(SpecialVideoFragment1.deviceId) && !VelravikApplication.get().isCellularPlayConfirmed()) {
                fragment.playerFragment.stopLive();
                fragment.controlFragment.showMobileTrafficTip();
                fragment.functionFragment.setControlsEnabled(false);
                return;
            } else {
                fragment.playerFragment.startLive2();
                fragment.controlFragment.showOnline();
                fragment.functionFragment.setControlsEnabled(true);
                return;
            }
        } else {
            fragment.playerFragment.stopLive();
            fragment.controlFragment.showOffline();
            fragment.functionFragment.setControlsEnabled(false);
            return;
        }
    }
}
