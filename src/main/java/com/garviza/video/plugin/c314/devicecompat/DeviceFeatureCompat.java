/*
 * Answers per-device feature questions by matching a device against DeviceHelper model checks, and
 * picks NPS cache names and plan offerings for the host device. Methods taking a rom string log it
 * with the product code, then decide by model alone; the rom value plays no part in the result.
 * isJsonRecListCompat alone reads the device's ROM version and compares it through
 * versionGreaterThan. The two NPS lookups fetch the host device from DeviceCache and return a
 * 3K-specific value when it matches. Otherwise they fall back to the build level from PluginLevel.
 */
package com.garviza.video.plugin.c314.devicecompat;

import androidx.annotation.NonNull;

import app.VelravikApplication;

import com.garviza.foundation.logger.Log;
import com.garviza.foundation.privacy.PrivacyMask;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceHelper;

import java.util.Arrays;

public class DeviceFeatureCompat {
    private static final String VERSION_1_0_0_76 = "1.0.0.76";
    public static final String VERSION_201_0_0_18 = "201.0.0.18";
    public static final String VERSION_1_0_0_52 = "1.0.0.52";
    public static final String VERSION_SEPARATOR = "\\.";
    private static final String TAG = "DeviceFeatureCompat";

    /**
     * Checks run in order and the first match wins. A disabled DvKit overrides everything, and
     * HQ5C25K is rejected before the build-level check. Because isGd01Level is true in this build,
     * every device not matched earlier ends up returning true.
     */
    public static boolean isDvKitSettingCompat(Device device, String rom) {
        Log.d(TAG, "isDvKitSettingCompat, dev=" + device.getProductCode() + ", ver=" + rom);
        if (VelravikApplication.isDvKitDisabled()) {
            return false;
        }
        if (DeviceHelper.isHQ3SDevice(device)) {
            return true;
        }
        if (DeviceHelper.isRQ3LDevice(device)) {
            return true;
        }
        if (DeviceHelper.isHQ5C25KDevice(device)) {
            return false;
        }
        if (DeviceHelper.isDZDevice(device)) {
            return true;
        }
        if (DeviceHelper.isHQ8C25KDevice(device)) {
            return true;
        }

        if (PluginLevel.isGd01Level()) {
            return true;
        }

        return false;
    }

    /**
     * True only for the five listed model families; anything else gets false.
     */
    public static boolean isFaceDetectionCompat(Device device, String rom) {
        Log.d(TAG, "isFaceDetectionCompat, dev=" + device.getProductCode() + ", ver=" + rom);
        if (DeviceHelper.isGDDevice(device)) {
            return true;
        }
        if (DeviceHelper.isHQ9SDevice(device)) {
            return true;
        }
        if (DeviceHelper.isHQ5sDevice(device)) {
            return true;
        }
        if (DeviceHelper.isHQ5C2KDevice(device)) {
            return true;
        }
        if (DeviceHelper.isHQ5C25KDevice(device)) {
            return true;
        }
        return false;
    }

    public static boolean isLocalVideoManagerCompat(Device device, String rom) {
        Log.d(TAG, "isLocalVideoManagerCompat, dev=" + device.getProductCode() + ", ver=" + rom);
        if (DeviceHelper.isDZDevice(device)) {
            return true;
        }

        return false;
    }

    public static boolean isPlanOffDeviceCompat(Device device, String rom) {
        Log.d(TAG, "isPlanOffDeviceCompat, dev=" + device.getProductCode() + ", ver=" + rom);
        // Plan-off support covers exactly four model families.
        boolean result = DeviceHelper.isDZDevice(device) || DeviceHelper.isGDDevice(device)
                || DeviceHelper.isHQ5C2KDevice(device) || DeviceHelper.isHQ5C25KDevice(device);

        return result;
    }

    public static boolean isSDCardCompat(Device device, String rom) {
        Log.d(TAG, "isSDCardCompat, dev=" + device.getProductCode() + ", ver=" + rom);
        // Every device except GD models is treated as having an SD card.
        return !DeviceHelper.isGDDevice(device);
    }

    public static boolean isShareManagerCompat(Device device, String rom) {
        Log.d(TAG, "isShareManagerCompat, dev=" + device.getProductCode() + ", ver=" + rom);
        return DeviceHelper.isDZDevice(device) || DeviceHelper.isHQ8Device(device);
    }

    public static boolean isVolumeSettingCompat(Device device, String rom) {
        Log.d(TAG, "isVolumeSettingCompat, dev=" + device.getProductCode() + ", ver=" + rom);
        return DeviceHelper.isHQ3SDevice(device) || DeviceHelper.isDZDevice(device)
                || DeviceHelper.isRQ3LDevice(device) || DeviceHelper.isGDDevice(device);
    }

    public static String getDeviceNpsSpCacheName() {
        // The host device id comes from the application and the device from DeviceCache. A null
        // lookup falls through to the build level.
        String deviceId = VelravikApplication.get().getHostDeviceId();
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        Log.d(TAG, "getDeviceNpsSpCacheName current dev=" + PrivacyMask.mask(deviceId));
        if (null != device){
            // 3K plan levels
            if (DeviceHelper.isGD3KDevice(device)) {
                Log.d(TAG, "getDeviceNpsSpCacheName, isGD3KDevice");
                return "gd013k";
            } else if (DeviceHelper.isDZ3KDevice(device)){
                Log.d(TAG, "getDeviceNpsSpCacheName, isDZ3KDevice");
                return "dz013k";
            } else {
                // not 3k devices
            }
        } else {
            // Currently Device is Null. Fallback to apk plan level.
        }

        // Non-3K plan levels
        Log.d(TAG, "getDeviceNpsSpCacheName, plugin level name="+ PluginLevel.LEVEL_GD01);
        // Non-3K devices and a missing cache entry both get LEVEL_GD01, that is "gd01".
        return PluginLevel.LEVEL_GD01;
    }

    /**
     * judge if device supports JSON format get_rec_list
     */
    public static boolean isJsonRecListCompat(@NonNull Device device) {
        // GD4K, GD3K, HQ5C2K and HQ5C25K are checked before the general GD branch, so they return
        // true without any ROM version check.
        if (DeviceHelper.isGD4KDevice(device)) {
            return true;
        } else if (DeviceHelper.isGD3KDevice(device)) {
            return true;
        } else if (DeviceHelper.isHQ5C2KDevice(device)) {
            return true;
        } else if (DeviceHelper.isHQ5C25KDevice(device)) {
            return true;
        } else if (DeviceHelper.isGDDevice(device)) {

            // For other GD devices the current ROM version decides. Missing ROM info or a missing
            // version counts as supported.
            if (device.getRomInfo() != null && device.getRomInfo().deviceRomCurVer != null) {
                boolean flag = versionGreaterThan(device.getRomInfo().deviceRomCurVer, VERSION_1_0_0_76);
                Log.d(TAG, "isJsonRecListCompat, flag=" + flag + ", rom=" + device.getRomInfo().deviceRomCurVer);
                return flag;
            } else {
                Log.d(TAG, "isJsonRecListCompat, rom version is null");
                return true;
            }

        } else {
            return false;
        }
    }

    private static boolean versionGreaterThan(String currVer, String verToCompare) {
        if (currVer == null || verToCompare == null) {
            return false;
        }
        String[] versionCurrent = currVer.split(VERSION_SEPARATOR);
        String[] versionToCompare = verToCompare.split(VERSION_SEPARATOR);
        LogUtil.d(TAG, "versionGreaterThan candidates are = " + currVer + Arrays.toString(versionCurrent) + verToCompare + Arrays.toString(versionToCompare));

        if (versionCurrent.length != 4 || versionToCompare.length != 4) {
            return false;
        }

        int[] versionCurrentInt = new int[versionCurrent.length];
        int[] versionToCompareInt = new int[versionToCompare.length];
        // Integer.parseInt throws on parts such as "76a", or on the empty part that "1..0.76"
        // splits into; the catch below turns that into false.
        try {
            for (int i = 0; i < 4; i++) {
                versionCurrentInt[i] = Integer.parseInt(versionCurrent[i]);
                versionToCompareInt[i] = Integer.parseInt(versionToCompare[i]);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "versionGreaterThan exception parsing numbers e = " + e.getMessage());
            return false;
        }

        LogUtil.d(TAG, "versionGreaterThan candidates are = " + Arrays.toString(versionCurrentInt) + Arrays.toString(versionToCompareInt));

        for (int j = 0; j < 4; j++) {
            if (versionCurrentInt[j] < versionToCompareInt[j]) {
                return false;
            }
            if (versionCurrentInt[j] > versionToCompareInt[j]) {
                return true;
            }
        }
        return true;
    }

    /**
     * 用来向NPS查询不同设备的Plan！
     */
    public static String getDeviceNpsOffering() {
        // Uses the same host lookup as getDeviceNpsSpCacheName, but here GD4K shares the GD3K
        // offering.
        String deviceId = VelravikApplication.get().getHostDeviceId();
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        Log.d(TAG, "getDeviceNpsOffering current dev=" + PrivacyMask.mask(deviceId));
        if (null != device){
            // 3K
            if (DeviceHelper.isGD3KDevice(device) || DeviceHelper.isGD4KDevice(device)) {
                Log.d(TAG, "getDeviceNpsOffering, isGD3KDevice");
                return "SHEP-SC0-HEPro 3K";
            } else if (DeviceHelper.isDZ3KDevice(device)){
                Log.d(TAG, "getDeviceNpsOffering, isDZ3KDevice");
                return "SHEP-SC0-HES 3K";
            } else {
                // not 3k devices
            }
        } else {
            // Currently Device is Null. Fallback to apk plan level.
        }

        // NON-3K ClOUD PLAN
        String region = PluginLevel.getPlanOffering();
        // Non-3K and unknown devices use the build's offering, which is "SHEP-SC0-HEPro" for the
        // gd01 level.
        Log.d(TAG, "getDeviceNpsOffering, plugin level offering="+region);
        return region;
    }
}
