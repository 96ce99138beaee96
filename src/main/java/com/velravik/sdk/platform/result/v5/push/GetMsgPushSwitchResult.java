/*
 * Holds two flags, setMsg and pushMsg, that are fixed at construction and have no setters;
 * toString prints both values.
 */
package com.velravik.sdk.platform.result.v5.push;

public class GetMsgPushSwitchResult {
    private boolean setMsg;
    public boolean isSetMsg() { return setMsg; }
    private boolean pushMsg;
    public boolean isPushMsg() { return pushMsg; }
    public GetMsgPushSwitchResult(boolean setMsg, boolean pushMsg) { this.setMsg = setMsg; this.pushMsg = pushMsg; }
    @Override public String toString() { return "GetMsgPushSwitchResult{setMsg=" + setMsg + ", pushMsg=" + pushMsg + "}"; }
}
