package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.constant.message.FaceFuncStatus;

public class UpdateUserFaceFuncStatusResult {
    private FaceFuncStatus status;
    public FaceFuncStatus getStatus() { return status; }
    public void setStatus(FaceFuncStatus status) { this.status = status; }
}
