/*
 * An empty class with no fields or methods; an instance carries nothing beyond its type.
 */
package com.velravik.sdk.platform.result.device;

public class AddDeviceResult {
}
