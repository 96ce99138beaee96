// Stand-in for the Huawei smart-home host SDK (the host app side of the plug-in): it keeps what the host would store in memory.
package com.huawei.smarthome.external.devicecontrol;

import android.content.Context;

import com.huawei.smarthome.plugin.communicate.ICallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's device-control API for the plug-in: names, rooms, visit points, IR controllers,
 * notifications and event reports. getInstance takes the AIDL token or a context; all share one host.
 */
public class SmarthomeManager2 extends SmarthomeManager {
    private static final SmarthomeManager2 INSTANCE = new SmarthomeManager2();
    public final Map<String, String> names = new HashMap<>(), rooms = new HashMap<>();
    public final Map<String, Map<String, String>> visitPoints = new HashMap<>();
    public final Map<String, String> irControllers = new LinkedHashMap<>();
    public final Map<String, Boolean> notifications = new HashMap<>();
    public final List<String> deletedDevices = new ArrayList<>(), events = new ArrayList<>();
    private boolean bound;

    public static SmarthomeManager2 getInstance(Object tokenOrContext) {
        return INSTANCE;
    }

    private static void ok(ICallback cb, String payload) {
        if (cb != null) {
            cb.onSuccess(0, "success", payload);
        }
    }

    public synchronized void bindService(Context context, String packageName, ICallback cb) {
        bound = true;
        ok(cb, packageName);
    }

    public synchronized void bindService(Context context, String packageName, SmartHomeCallback<String> cb) {
        bound = true;
        cb.onSuccess(packageName);
    }

    private boolean checkBound(ICallback cb) {
        if (!bound && cb != null) {
            cb.onFailure(-1, "service not bound", "");
        }
        return bound;
    }

    public synchronized void setDeviceName(String deviceId, String name, ICallback cb) {
        if (checkBound(cb)) {
            names.put(deviceId, name);
            ok(cb, name);
        }
    }

    public synchronized void setDeviceRoomName(String deviceId, String room, ICallback cb) {
        if (checkBound(cb)) {
            rooms.put(deviceId, room);
            ok(cb, room);
        }
    }

    public synchronized void deleteDevice(String deviceId, ICallback cb) {
        names.remove(deviceId);
        rooms.remove(deviceId);
        visitPoints.remove(deviceId);
        deletedDevices.add(deviceId);
        ok(cb, deviceId);
    }

    public synchronized void delVisitPoint(String deviceId, String pointId, ICallback cb) {
        Map<String, String> points = visitPoints.get(deviceId);
        if (points == null || points.remove(pointId) == null) {
            if (cb != null) {
                cb.onFailure(-1, "no such visit point", pointId);
            }
            return;
        }
        ok(cb, pointId);
    }

    /** Renames a visit point; the host adds it when it does not know it yet. */
    public synchronized void modifyVisitPointName(String deviceId, String pointId, String name, ICallback cb) {
        visitPoints.computeIfAbsent(deviceId, k -> new LinkedHashMap<>()).put(pointId, name);
        ok(cb, name);
    }

    public synchronized void addIRController(String subDeviceId, String prodId, String name, String room, String data, ICallback cb) {
        irControllers.put(subDeviceId, name);
        rooms.put(subDeviceId, room);
        ok(cb, subDeviceId);
    }

    public synchronized void modifyIRControllerInfo(String subDeviceId, String name, String room, ICallback cb) {
        if (!irControllers.containsKey(subDeviceId)) {
            if (cb != null) {
                cb.onFailure(-1, "no such controller", subDeviceId);
            }
            return;
        }
        irControllers.put(subDeviceId, name);
        rooms.put(subDeviceId, room);
        ok(cb, subDeviceId);
    }

    public synchronized void delIRController(String subDeviceId, ICallback cb) {
        irControllers.remove(subDeviceId);
        rooms.remove(subDeviceId);
        ok(cb, subDeviceId);
    }

    /** Answers the host's IR controllers as a JSON array of {devId, name}. */
    public synchronized void syncIRController(String hubDeviceId, ICallback cb) {
        StringBuilder sb = new StringBuilder("[");
        for (Map.Entry<String, String> e : irControllers.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append("{\"devId\":\"").append(e.getKey()).append("\",\"name\":\"").append(e.getValue()).append("\"}");
        }
        ok(cb, sb.append(']').toString());
    }

    public synchronized void setNotification(String deviceId, boolean enabled, ICallback cb) {
        notifications.put(deviceId, enabled);
        ok(cb, String.valueOf(enabled));
    }

    /** Records a plug-in event report (type, result, time, code). */
    public synchronized void pluginEvent(String deviceId, String eventType, int result, long time, String code) {
        events.add(deviceId + "," + eventType + "," + result + "," + time + "," + code);
    }

    /** The host opens its online help service page (recorded in events as "onlineService"). */
    public synchronized void openHostOnLineService(ICallback cb) {
        events.add("onlineService");
        ok(cb, "onlineService");
    }

    /** Opening other host pages: the stand-in host has no such pages to show. */
    public void openVmall(String url, SmartHomeCallback<String> cb) {
        cb.onFailed();
    }

    public void voiceConrol(SmartHomeCallback<String> cb, boolean fromSetting) {
        cb.onFailed();
    }
}
