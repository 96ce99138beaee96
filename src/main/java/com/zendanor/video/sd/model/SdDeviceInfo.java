package com.zendanor.video.sd.model;

import com.zendanor.video.cloud.model.RecordDayInfo;

/** A day of the camera's SD-card records. */
public class SdDeviceInfo extends RecordDayInfo {
    public SdDeviceInfo(long dayStart) {
        super(360, dayStart);
    }
}
