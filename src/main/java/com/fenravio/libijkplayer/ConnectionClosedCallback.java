/*
 * Treats any connection status change as a disconnect: it sets the talk state to Play_Disconnect
 * and reports CONNECT_CLOSE as a success, with an empty payload, to the shared listener. It then
 * logs the device id and status and returns -1 whatever status it was given.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CommandType.CONNECT_CLOSE;
import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.callback.OnConnectionStatusCallback;
import com.fenravio.libijkplayer.listener.ControlListener;
import com.fenravio.libijkplayer.state.manager.TalkStateManager;

final class ConnectionClosedCallback implements OnConnectionStatusCallback {

    @Override
    public int onChanged(String deviceUid, int connStatus) {
        TalkStateManager.getInstance().setState(TalkStateManager.PlayState.Play_Disconnect);

        ControlListener controlListener = listener;
        if (controlListener != null)
            controlListener.onCmdSuccess(CONNECT_CLOSE, "");

        Log.e(logTag, "connection callback: " + deviceUid + "; 断开连接了 connStatus = " + connStatus);
        return -1;
    }
}
