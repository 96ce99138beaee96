/*
 * Buffers log lines in memory under a category name, keeping each category's first-use order in a
 * LinkedHashMap. Every public setter and push-event method ends in one synchronized put, which
 * appends to that category's list and drops the oldest line once it is full. The three push-event
 * methods share the "event" category, so their lines are told apart by the event name at the start
 * of each line.
 */
package app;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the plug-in's report log lines in memory, per category (device commands, panorama
 * drawing, login, app start, events), for a later upload. Each category keeps its last 500 lines.
 */
public class DeviceLogReportCache {
    private static final int MAX = 500;
    private static final DeviceLogReportCache INSTANCE = new DeviceLogReportCache();
    private final Map<String, List<String>> lines = new LinkedHashMap<>();

    public static DeviceLogReportCache getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized because the map and its lists are plain collections shared by every caller; the
     * first line of a category creates that category's list.
     */
    private synchronized void put(String category, String line) {
        List<String> list = lines.get(category);
        if (list == null) {
            lines.put(category, list = new ArrayList<>());
        }
        // The oldest line is dropped before the add, so a list never grows past MAX: the 501st
        // line evicts the 1st. Removing index 0 shifts the remaining 499 entries.
        if (list.size() >= MAX) {
            list.remove(0);
        }
        list.add(line);
    }

    public void setDeviceCoverCachePut(String line) {
        put("device", line);
    }

    public void setDrawPanoramaCache(String line) {
        put("panorama", line);
    }

    public void setLoginLogCache(String line) {
        put("login", line);
    }

    public void setDeleteDeviceLogCache(String line) {
        put("delete", line);
    }

    public void setAppStartLogCachePut(String line) {
        put("appStart", line);
    }

    /**
     * For example, name login, device d1, user u1, start 10, end 25, result 0, action a and code 0
     * give "login device=d1 user=u1 start=10 end=25 result=0 action=a code=0". Null strings print
     * as "null".
     */
    private void event(String name, long actionTime, String deviceId, String userId, long endTime, int result,
                       String action, int code) {
        put("event", name + " device=" + deviceId + " user=" + userId + " start=" + actionTime + " end=" + endTime
                + " result=" + result + " action=" + action + " code=" + code);
    }

    public void LoginLogonPushEvent(long actionTime, String deviceId, String userId, long endTime, int result,
                                    String action, int code) {
        event("login", actionTime, deviceId, userId, endTime, result, action, code);
    }

    public void DeletePushEvent(long actionTime, String deviceId, String userId, long endTime, int result,
                                String action, int code) {
        event("delete", actionTime, deviceId, userId, endTime, result, action, code);
    }

    public void DrawPanoramaPushEvent(long actionTime, String deviceId, String userId, long endTime, int result,
                                      String action, int code) {
        event("drawPanorama", actionTime, deviceId, userId, endTime, result, action, code);
    }
}
