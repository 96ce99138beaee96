/*
 * Single entry point of the SDK. One eagerly created instance hands out the device command manager
 * and each platform service by delegating to that class's own static accessor. Velravik itself
 * holds no state beyond the instance, so every getter returns whatever its service class currently
 * provides.
 */
package com.velravik.sdk;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.platform.service.CloudService;
import com.velravik.sdk.platform.service.IotBlobDeviceService;
import com.velravik.sdk.platform.service.IotDeviceService;
import com.velravik.sdk.platform.service.PlatformDeviceService;
import com.velravik.sdk.platform.service.SuspendService;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.platform.service.v5.DeviceInfoService;
import com.velravik.sdk.platform.service.v5.PushStatusService;
import com.velravik.sdk.romupgrade.RomUpgradeCheckService;

/** The SDK's entry: the device command SDK and the platform services. */
public class Velravik {
    /**
     * Created when the class loads, so get() never returns null and needs no locking.
     */
    private static final Velravik INSTANCE = new Velravik();

    public static Velravik get() {
        return INSTANCE;
    }

    public SdkManager getDeviceSdk() {
        // Returns the same SdkManager singleton that callers could obtain directly.
        return SdkManager.get();
    }

    public CloudService getCloudService() {
        // Each service getter is a pass-through with no caching or setup here.
        return CloudService.getService();
    }

    public DeviceInfoService getDeviceInfoService() {
        return DeviceInfoService.getDeviceInfoService();
    }

    public PlatformDeviceService getPlatformDeviceInfoService() {
        return PlatformDeviceService.getInstance();
    }

    public AccountService getAccountServiceV5() {
        return AccountService.getService();
    }

    public PushStatusService getPushStatusService() {
        return PushStatusService.getService();
    }

    public IotDeviceService getIotDeviceService() {
        return IotDeviceService.getService();
    }

    public IotBlobDeviceService getIotBlobDeviceService() {
        return IotBlobDeviceService.getService();
    }

    public SuspendService getSuspendService() {
        return SuspendService.getService();
    }

    public RomUpgradeCheckService getRomUpgradeCheckService() {
        return RomUpgradeCheckService.getService();
    }
}
