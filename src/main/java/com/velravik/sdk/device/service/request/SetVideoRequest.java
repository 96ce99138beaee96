/*
 * Holds a single int video_quality, which is 0 until its setter assigns it.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

public class SetVideoRequest extends BaseCmdRequest {
    public int video_quality;

    public void setVideo_quality(int video_quality) {
        this.video_quality = video_quality;
    }
}
