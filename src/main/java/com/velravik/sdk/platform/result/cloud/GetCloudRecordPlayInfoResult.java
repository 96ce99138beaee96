/*
 * Wraps a list of CloudRecordPlayInfo entries, returned as the same reference that was set; it
 * stays null until the setter runs, so check before iterating.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import java.util.List;

public class GetCloudRecordPlayInfoResult {
    private List<CloudRecordPlayInfo> cloudRecordPlayInfoList;
    public List<CloudRecordPlayInfo> getCloudRecordPlayInfoList() { return cloudRecordPlayInfoList; }
    public void setCloudRecordPlayInfoList(List<CloudRecordPlayInfo> cloudRecordPlayInfoList) { this.cloudRecordPlayInfoList = cloudRecordPlayInfoList; }
}
