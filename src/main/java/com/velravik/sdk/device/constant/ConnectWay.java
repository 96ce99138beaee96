package com.velravik.sdk.device.constant;

/** The connections the SDK keeps to a camera, with the name data callbacks receive. */
public enum ConnectWay {
    VIDEO("VIDEO_CONN"), AUDIO("AUDIO_CONN"), CMD("CMD_CONN"), VIDEO_CONN_4K("VIDEO_CONN_4K");

    private final String connName;

    ConnectWay(String connName) {
        this.connName = connName;
    }

    public String getConnName() {
        return connName;
    }
}
