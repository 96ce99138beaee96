/*
 * Holds a raw, untyped list of infos, with a getter but no setter.
 */
package com.velravik.sdk.platform.result.v5.deviceinfo;

import java.util.List;

public class DeviceCheckIsAddResult {
    private List infos;
    public List getInfos() { return infos; }
}
