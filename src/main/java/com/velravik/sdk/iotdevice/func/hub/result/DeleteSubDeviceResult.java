/*
 * Has no fields or methods, so an instance carries no data.
 */
package com.velravik.sdk.iotdevice.func.hub.result;

public class DeleteSubDeviceResult {
}
