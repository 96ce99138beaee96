package com.velravik.sdk.cloud.v5.promotions;

import java.util.Objects;

public class Promotion {
    public String deviceId;
    public String activityId;
    public int yyyyMMddHH;
    public Promotion(String deviceId, String activityId, int yyyyMMddHH) { this.deviceId = deviceId; this.activityId = activityId; this.yyyyMMddHH = yyyyMMddHH; }
    // Two entries match when they are about the same activity on the same device.
    @Override public boolean equals(Object o) {
        if (!(o instanceof Promotion)) return false;
        Promotion p = (Promotion) o;
        return Objects.equals(deviceId, p.deviceId) && Objects.equals(activityId, p.activityId);
    }
    @Override public int hashCode() { return Objects.hash(deviceId, activityId); }
}
