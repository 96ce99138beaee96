/*
 * Keeps one process-wide map from device id to Device. Every method synchronizes on the single
 * instance, so reads and writes from different threads do not interleave. The list methods return
 * new lists, while the Device objects inside them are the cached ones themselves.
 */
package com.velravik.sdk.platform.cache;

import com.velravik.sdk.platform.entity.device.Device;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The devices of the signed-in account, by id, in the order the platform listed them. */
public class DeviceCache {
    private static final DeviceCache INSTANCE = new DeviceCache();
    /**
     * LinkedHashMap keeps insertion order, and putting an id that is already present replaces its
     * Device but keeps the id's original position.
     */
    private final Map<String, Device> devices = new LinkedHashMap<>();

    public static DeviceCache getInstance() {
        return INSTANCE;
    }

    public synchronized Device getDevice(String deviceId) {
        return deviceId == null ? null : devices.get(deviceId);
    }

    public synchronized void addDevice(Device device) {
        devices.put(device.getDeviceId(), device);
    }

    public synchronized void addDevices(List<Device> list) {
        for (Device d : list) {
            // addDevice takes the same monitor again, which Java allows for a thread that already
            // holds it.
            addDevice(d);
        }
    }

    public synchronized Device removeDevice(String deviceId) {
        return devices.remove(deviceId);
    }

    public synchronized List<Device> getAllDevices() {
        // Returns a copy, so callers can iterate or change the list without holding the lock or
        // altering the cache.
        return new ArrayList<>(devices.values());
    }

    /** The sub-devices of a hub. */
    public synchronized List<Device> getSubDeviceList(String hubDeviceId) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices.values()) {
            // A null hubDeviceId matches nothing and gives an empty list, and calling equals on
            // the hub id still works when a device's parent id is null.
            if (hubDeviceId != null && hubDeviceId.equals(d.getParentId())) {
                list.add(d);
            }
        }
        return list;
    }
}
