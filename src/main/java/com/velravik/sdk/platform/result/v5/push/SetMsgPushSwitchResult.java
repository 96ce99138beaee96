package com.velravik.sdk.platform.result.v5.push;

public class SetMsgPushSwitchResult {
    private boolean pushMsg;
    public boolean isPushMsg() { return pushMsg; }
    public SetMsgPushSwitchResult(boolean pushMsg) { this.pushMsg = pushMsg; }
}
