/*
 * Returns the image string array exactly as it is stored, without copying.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

public class GetPspImageResponse extends BaseCmdResponse {
    public String[] image;

    public String[] getImage() {
        return image;
    }
}
