/*
 * Wraps the UserDeviceDetailInfoResponse given to its one-argument constructor; the response is
 * kept privately and has no getter.
 */
package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.response.v5.deviceinfo.UserDeviceDetailInfoResponse;

public class UserDeviceDetailInfoResult {
    private UserDeviceDetailInfoResponse response;
    public UserDeviceDetailInfoResult(UserDeviceDetailInfoResponse response) { this.response = response; }
}
