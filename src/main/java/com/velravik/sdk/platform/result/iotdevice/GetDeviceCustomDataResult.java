/*
 * Holds one public string, data, read and written directly without accessors.
 */
package com.velravik.sdk.platform.result.iotdevice;

public class GetDeviceCustomDataResult {
    public String data;
}
