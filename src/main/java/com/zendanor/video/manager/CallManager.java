package com.zendanor.video.manager;

/** The device's incoming call (VoIP) the plug-in was opened for; cancelling ends it. */
public class CallManager {
    private static final CallManager INSTANCE = new CallManager();
    private String callMsgId;

    public static CallManager getInstance() {
        return INSTANCE;
    }

    public void cancelCall() {
        callMsgId = null;
    }
}
