/*
 * Applies a message-push switch result to SpecialVideoFragment2. When the switch has been set, the
 * push flag is stored on the fragment and shown. When it has not been set, the switch is shown as
 * off.
 */
package com.garviza.video.plugin.ipcvideo;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.platform.result.v5.push.GetMsgPushSwitchResult;

import g.d.b_2;

class MsgPushSwitchCallback implements b_2<GetMsgPushSwitchResult> {
    final SpecialVideoFragment2 fragment;

    MsgPushSwitchCallback(SpecialVideoFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override // g.d.b_2
    public void call(GetMsgPushSwitchResult getMsgPushSwitchResult) {
        // A null result updates and logs nothing.
        if (getMsgPushSwitchResult != null) {
            if (getMsgPushSwitchResult.isSetMsg()) {
                this.fragment.pushMsgEnabled = getMsgPushSwitchResult.isPushMsg();
                this.fragment.updateMsgPushSwitch(this.fragment.pushMsgEnabled);
            } else {
                // pushMsgEnabled is left as it was here, so the log line below reports its earlier
                // value.
                this.fragment.updateMsgPushSwitch(false);
            }
            Log.e("velravik-push", "start status : " + this.fragment.pushMsgEnabled);
        }
    }
}
