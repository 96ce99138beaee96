/*
 * Wraps a list of VisitPoint entries with ids, names and image URLs; the list is null until set
 * and stored without copying.
 */
package com.velravik.sdk.platform.result.iotdevice;

import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;
import java.util.List;

public class GetDeviceVisitPointResult {
    private List<VisitPoint> visitPoints;
    public List<VisitPoint> getVisitPoints() { return visitPoints; }
    public void setVisitPoints(List<VisitPoint> visitPoints) { this.visitPoints = visitPoints; }
}
