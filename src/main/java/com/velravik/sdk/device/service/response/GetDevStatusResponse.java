/*
 * Exposes a single int status through a getter over the public field.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

public class GetDevStatusResponse extends BaseCmdResponse {
    public int status;

    public int getStatus() {
        return status;
    }
}
