package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.service.BaseCmdResponse;

public class SetVideoResponse extends BaseCmdResponse {
    public int video_quality;
    public FlipType flip_type;

    public int getVideo_quality() {
        return video_quality;
    }

    public FlipType getFlip_type() {
        return flip_type;
    }
}
