/*
 * Describes one cloud record to play: its id, path, offset, start time, length, type, speed,
 * channel and sign info, mostly through plain getters and setters.
 */
package com.velravik.sdk.platform.entity.cloud;

public class CloudRecordPlayInfo {
    private String id;
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    private String path;
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    private int offset;
    public int getOffset() { return offset; }
    public void setOffset(int offset) { this.offset = offset; }
    private long startTime;
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    private int timeLen;
    public int getTimeLen() { return timeLen; }
    public void setTimeLen(int timeLen) { this.timeLen = timeLen; }
    /**
     * size has a getter but no setter here, so it stays 0 unless something else writes the field.
     */
    private long size;
    public long getSize() { return size; }
    private int type;
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    /**
     * Speed starts at 1, not 0, so an info that is never configured plays at speed 1.
     */
    private int speed = 1;
    public int getSpeed() { return speed; }
    public void setSpeed(int speed) { this.speed = speed; }
    /**
     * Channel starts at 1, not 0, so an unset channel means channel 1.
     */
    private int channel = 1;
    public int getChannel() { return channel; }
    public void setChannel(int channel) { this.channel = channel; }
    /**
     * signInfo has a getter but no setter here, so it stays null unless something else writes the
     * field.
     */
    private SignInfo signInfo;
    public SignInfo getSignInfo() { return signInfo; }
    /**
     * The text lists id, path, start, offset, size, type, channel and speed, and leaves out
     * timeLen and signInfo.
     */
    @Override public String toString() { return "CloudRecordPlayInfo{id=" + id + ", path=" + path + ", start=" + startTime + ", offset=" + offset + ", size=" + size + ", type=" + type + ", channel=" + channel + ", speed=" + speed + "}"; }
}
