/*
 * An empty type whose instances are passed into UserDeviceDetailInfoResult's constructor.
 */
package com.velravik.sdk.platform.response.v5.deviceinfo;

public class UserDeviceDetailInfoResponse {
}
