package com.velravik.player.entity;

/** An SD-card record to play: its id, start (seconds) and channel. */
public class SdRecord {
    private String id;
    private long startTime;
    private int channelNum = 1;

    public void setId(String id) { this.id = id; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public int getChannelNum() { return channelNum; }
}
