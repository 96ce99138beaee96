/*
 * Holds a public string-to-string map as the whole response, with no accessors.
 */
package com.velravik.sdk.platform.result.v5.deviceinfo;

import java.util.Map;

public class GetHilinkCorrectDeviceIdResult {
    public Map<String,String> response;
}
