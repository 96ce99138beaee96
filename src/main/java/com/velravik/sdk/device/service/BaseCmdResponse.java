package com.velravik.sdk.device.service;

import com.velravik.sdk.device.util.LogTool;

/** Result of a command; code 0 is success. A failed command is delivered as this Throwable. */
public class BaseCmdResponse extends Throwable {
    public int code;

    public BaseCmdResponse() {
        super(null, null, false, false);
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return LogTool.dump(this);
    }
}
