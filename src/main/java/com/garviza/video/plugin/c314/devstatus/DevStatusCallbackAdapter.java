/*
 * Adapts the SDK's device status callback to a DevStatusListener. Each status change is logged and
 * its showStatus value is forwarded to the listener; the topic is not passed on.
 */
package com.garviza.video.plugin.c314.devstatus;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.callback.OnDevStatusChangeCallback;

class DevStatusCallbackAdapter implements OnDevStatusChangeCallback {

    final DevStatusListener mListener;
    final DevStatusHub mDevStatusHub;

    DevStatusCallbackAdapter(DevStatusHub devStatusHub, DevStatusListener listener) {
        mDevStatusHub = devStatusHub;
        mListener = listener;
    }

    @Override
    public int onDevStatusChanged(int topic, int showStatus) {
        Log.i("DevStatusCbPre", "onDevStatusChanged showStatus status = " + showStatus);
        // Reads the field into a local and skips forwarding when no listener was given; the method
        // returns 0 in every case.
        DevStatusListener listener = mListener;
        if (listener != null) {
            listener.onShowStatus(showStatus);
        }
        return 0;
    }
}
