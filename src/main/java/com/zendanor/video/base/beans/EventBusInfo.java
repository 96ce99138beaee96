package com.zendanor.video.base.beans;

/** An EventBus event between the live-video fragments: a command code and its data. */
public class EventBusInfo {
    private final int cmd;
    private final Object data;

    public EventBusInfo(int cmd, Object data) {
        this.cmd = cmd;
        this.data = data;
    }

    public int getCmd() {
        return cmd;
    }

    public Object getData() {
        return data;
    }
}
