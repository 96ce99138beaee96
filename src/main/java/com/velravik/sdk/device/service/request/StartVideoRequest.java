/*
 * Gathers three stream settings, video_quality, client_type and vstrm, each with a plain setter.
 * The two ints default to 0 and client_type defaults to null when their setters are never called.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.constant.ClientType;
import com.velravik.sdk.device.service.BaseCmdRequest;

public class StartVideoRequest extends BaseCmdRequest {
    public int video_quality;
    public ClientType client_type;
    public int vstrm;

    public void setVideo_quality(int video_quality) {
        this.video_quality = video_quality;
    }

    public void setClient_type(ClientType client_type) {
        this.client_type = client_type;
    }

    public void setVstrm(int vstrm) {
        this.vstrm = vstrm;
    }
}
