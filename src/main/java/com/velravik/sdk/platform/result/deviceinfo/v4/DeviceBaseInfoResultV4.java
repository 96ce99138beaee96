/*
 * Wraps a list of DeviceBaseInfo entries with serial number, product mode and factory name; the
 * list is null until set and is not copied.
 */
package com.velravik.sdk.platform.result.deviceinfo.v4;

import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import java.util.List;

public class DeviceBaseInfoResultV4 {
    private List<DeviceBaseInfo> deviceBaseInfoList;
    public List<DeviceBaseInfo> getDeviceBaseInfoList() { return deviceBaseInfoList; }
    public void setDeviceBaseInfoList(List<DeviceBaseInfo> deviceBaseInfoList) { this.deviceBaseInfoList = deviceBaseInfoList; }
}
