package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.response.cloud.UserDeviceClipsResponse;
import java.util.List;

public class UserDeviceClipsListResult {
    private UserDeviceClipsResponse.Body userDeviceClipsResponse;
    public UserDeviceClipsResponse.Body getUserDeviceClipsResponse() { return userDeviceClipsResponse; }
    public void setUserDeviceClipsResponse(UserDeviceClipsResponse.Body userDeviceClipsResponse) { this.userDeviceClipsResponse = userDeviceClipsResponse; }
    private List<UserDeviceClipsResponse.TimelineInfo> userDeviceClipsTimelineInfo;
    public List<UserDeviceClipsResponse.TimelineInfo> getUserDeviceClipsTimelineInfo() { return userDeviceClipsTimelineInfo; }
    public void setUserDeviceClipsTimelineInfo(List<UserDeviceClipsResponse.TimelineInfo> userDeviceClipsTimelineInfo) { this.userDeviceClipsTimelineInfo = userDeviceClipsTimelineInfo; }
}
