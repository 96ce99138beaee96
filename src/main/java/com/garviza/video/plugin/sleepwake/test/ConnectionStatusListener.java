/*
 * Logs each connection status change for the device that TestActivity registers it for when live
 * video starts, and returns -1 to the dispatcher without looking at the arguments.
 */
package com.garviza.video.plugin.sleepwake.test;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.callback.OnConnectionStatusCallback;

class ConnectionStatusListener implements OnConnectionStatusCallback {
    final TestActivity activity;

    ConnectionStatusListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public int onChanged(String s, int i) {
        Log.e(activity.logTag, "connection callback: " + s + "; 断开连接了 connStatus = " + i);
        return -1;
    }
}
