/*
 * Holds one AvData in data; checkNull returns true until setData has stored a non-null value, so
 * an unset request reports itself empty.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.service.BaseCmdRequest;

/** Talk-back audio for the camera. */
public class SendMediaDataRequest extends BaseCmdRequest {
    public AvData data;

    public void setData(AvData data) {
        this.data = data;
    }

    @Override
    public boolean checkNull() {
        return data == null;
    }
}
