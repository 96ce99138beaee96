/*
 * Exposes the api_ver string through a getter over the public field.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

public class GetBaseInfoResponse extends BaseCmdResponse {
    public String api_ver;

    public String getApi_ver() {
        return api_ver;
    }
}
