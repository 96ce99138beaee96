/*
 * Plain holder of one channel's cruise settings, edited in place by the cruise screen before each
 * write. Each has-flag sits beside its value, and the screen sets the flag whenever it changes
 * that value. The channel number starts at 1 and has no setter.
 */
package com.garviza.video.plugin.c314.setting.cruise.model;

/** Cruise configuration of one channel: mode, stay duration and on/off status. */
public class CruiseConfModel {
    private int channelNo = 1;
    private int cruiseMode;
    private boolean hasStayDuration;
    private int stayDuration;
    private boolean has_status;
    private int status;

    public int getChannelNo() { return channelNo; }
    public int getCruiseMode() { return cruiseMode; }
    public void setCruiseMode(int cruiseMode) { this.cruiseMode = cruiseMode; }
    public boolean isHasStayDuration() { return hasStayDuration; }
    public void setHasStayDuration(boolean hasStayDuration) { this.hasStayDuration = hasStayDuration; }
    public int getStayDuration() { return stayDuration; }
    public void setStayDuration(int stayDuration) { this.stayDuration = stayDuration; }
    public boolean isHas_status() { return has_status; }
    public void setHas_status(boolean has_status) { this.has_status = has_status; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
