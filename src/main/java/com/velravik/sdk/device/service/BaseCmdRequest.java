package com.velravik.sdk.device.service;

import com.velravik.sdk.device.util.LogTool;

/** Base of the command requests; ch_no is the camera channel. */
public class BaseCmdRequest {
    public int ch_no;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    /** True when a value the command needs is missing. */
    public boolean checkNull() {
        return false;
    }

    @Override
    public String toString() {
        return LogTool.dump(this);
    }
}
