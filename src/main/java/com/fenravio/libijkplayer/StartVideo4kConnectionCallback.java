/*
 * Treats any connection status change as a disconnect: it marks the talk state Play_Disconnect and
 * reports CONNECT_CLOSE as a success to the shared listener. It then logs the device id and status
 * with the 4k tag text and returns -1 for every status value.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CommandType.CONNECT_CLOSE;
import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.callback.OnConnectionStatusCallback;
import com.fenravio.libijkplayer.listener.ControlListener;
import com.fenravio.libijkplayer.state.manager.TalkStateManager;

final class StartVideo4kConnectionCallback implements OnConnectionStatusCallback {
    @Override
    public int onChanged(String deviceId, int connStatus) {
        TalkStateManager.getInstance().setState(TalkStateManager.PlayState.Play_Disconnect);
        ControlListener controlListener = listener;
        if (controlListener != null)
            controlListener.onCmdSuccess(CONNECT_CLOSE, "");
        Log.e(logTag, "startVideo 4k  connection callback: " + deviceId + "; 断开连接了 connStatus = " + connStatus);
        return -1;
    }
}
