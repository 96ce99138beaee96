/*
 * Holds two lists of DeviceCVRInfo: the main info list and an adoptable attribute list. Both start
 * null and are stored by reference, so callers should null-check each.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.entity.cloud.DeviceCVRInfo;
import java.util.List;

public class GetCVRsInfoResult {
    private List<DeviceCVRInfo> infoList;
    public List<DeviceCVRInfo> getInfoList() { return infoList; }
    public void setInfoList(List<DeviceCVRInfo> infoList) { this.infoList = infoList; }
    private List<DeviceCVRInfo> adoptableAttrList;
    public List<DeviceCVRInfo> getAdoptableAttrList() { return adoptableAttrList; }
    public void setAdoptableAttrList(List<DeviceCVRInfo> adoptableAttrList) { this.adoptableAttrList = adoptableAttrList; }
}
