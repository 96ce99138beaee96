/*
 * Exposes a single int video_quality through a getter over the public field.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

public class GetVideoQualityResponse extends BaseCmdResponse {
    public int video_quality;

    public int getVideo_quality() {
        return video_quality;
    }
}
