/*
 * Result holder for the activity-service list: each entry carries an activity id and an image URL.
 */
package com.velravik.sdk.cloud.v5;

import java.util.List;

public class GetActivityServiceListResult {
    private List<ActivityService> activityServiceList;
    public List<ActivityService> getActivityServiceList() { return activityServiceList; }
    public void setActivityServiceList(List<ActivityService> activityServiceList) { this.activityServiceList = activityServiceList; }
    /**
     * The fields are public and have no accessors.
     */
    public static class ActivityService { public String activityId; public String imageUrl; }
}
