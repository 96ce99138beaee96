package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/** Raw data passed on by the camera (e.g. IR codes). */
public class SendDanaDataRequest extends BaseCmdRequest {
    public byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public boolean checkNull() {
        return data == null;
    }
}
