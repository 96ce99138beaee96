/*
 * Answers firmware checks from cached Device objects: for each requested id it looks up the device
 * and collects its RomCheckEntity in request order. The result goes out in an Observable that
 * emits exactly once.
 */
package com.velravik.sdk.romupgrade;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.romcheck.RomCheckResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

/** Firmware checks; the platform's device list carries each device's firmware info. */
public class RomUpgradeCheckService {
    private static final RomUpgradeCheckService INSTANCE = new RomUpgradeCheckService();

    public static RomUpgradeCheckService getService() {
        return INSTANCE;
    }

    public Observable<RomCheckResult> getRomCheck(int requestId, List<String> deviceIds, boolean force) {
        List<RomCheckEntity> list = new ArrayList<>();
        for (String id : deviceIds) {
            Device d = DeviceCache.getInstance().getDevice(id);
            // A missing device or missing firmware info adds null, which keeps each entry at the
            // same position as its id in deviceIds.
            list.add(d != null ? d.getRomInfo() : null);
        }
        // Example: for ids [a, b], where a is cached with null romInfo and b is not cached, the
        // list is [null, null]; the frequency 2 equals the size 2, so the result holds null
        // instead of a list. An empty id list also gives null, since 0 equals 0.
        return Observable.just(new RomCheckResult(Collections.frequency(list, null) == list.size() ? null : list));
    }
}
