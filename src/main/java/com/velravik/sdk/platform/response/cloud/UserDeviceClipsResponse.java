package com.velravik.sdk.platform.response.cloud;

import java.util.List;

public class UserDeviceClipsResponse {
    public Body body;
    public static class Body { public int is_over; public List<TimelineInfo> timeline; }
    public static class TimelineInfo { public long create_time; public String msg_id; }
}
