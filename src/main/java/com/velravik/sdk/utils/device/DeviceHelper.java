/*
 * Classifies devices by splitting the upper-cased product code at its first dash into a series and
 * a resolution, and also by product type, ownership and parent id; it also holds a process-wide
 * calibrating flag. Series checks compare the whole prefix, so "HQ5" never matches an "HQ5S" or
 * "HQ5C" code, and combined checks need both parts to match. A null device or product code becomes
 * an empty code, so every device predicate then answers false.
 */
package com.velravik.sdk.utils.device;

import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;

/**
 * Model and ownership predicates. Models are read from the product code: series first
 * ("HQ1", "HQ3S", "HQ5", "HQ5S", "HQ5C", "HQ8", "HQ8C", "HQ9S", "RQ3L", "DZ", "GD", "EAPIL"),
 * then the resolution after a dash ("-720P", "-2K", "-2.5K", "-3K", "-4K"), e.g. "HQ5C-2.5K".
 */
public final class DeviceHelper {
    /**
     * Volatile, so a value set on one thread is seen by readers on other threads; only
     * setCalibrating writes it.
     */
    private static volatile boolean calibrating;

    private DeviceHelper() {
    }

    /** The series part of the product code ("" when unknown). */
    public static String getDeviceSeries(Device d) {
        // Example: "hq5c-2.5k" becomes "HQ5C-2.5K", the dash sits at index 4, and the series is
        // "HQ5C"; a code with no dash, such as "GD", is its own series.
        String c = d == null || d.getProductCode() == null ? "" : d.getProductCode().toUpperCase();
        int i = c.indexOf('-');
        return i < 0 ? c : c.substring(0, i);
    }

    private static String res(Device d) {
        String c = d == null || d.getProductCode() == null ? "" : d.getProductCode().toUpperCase();
        int i = c.indexOf('-');
        // Everything after the first dash is kept, so "GD-4K-X" gives "4K-X" and matches no
        // resolution check; a code with no dash gives "".
        return i < 0 ? "" : c.substring(i + 1);
    }

    private static boolean series(Device d, String s) {
        return getDeviceSeries(d).equals(s);
    }

    public static boolean is720pDevice(Device d) {
        return res(d).equals("720P");
    }

    public static boolean is2KDevice(Device d) {
        return res(d).equals("2K");
    }

    public static boolean is25KDevice(Device d) {
        return res(d).equals("2.5K");
    }

    public static boolean is3KDevice(Device d) {
        return res(d).equals("3K");
    }

    public static boolean is4KDevice(Device d) {
        return res(d).equals("4K");
    }

    public static boolean isHQ1_HQ5Device(Device d) {
        // HQ1 and HQ5 are matched exactly, so HQ5S and HQ5C codes fall outside this group.
        return series(d, "HQ1") || series(d, "HQ5");
    }

    public static boolean isHQ3SDevice(Device d) {
        return series(d, "HQ3S");
    }

    public static boolean isHQ5sDevice(Device d) {
        return series(d, "HQ5S");
    }

    public static boolean isHQ5C2KDevice(Device d) {
        return series(d, "HQ5C") && is2KDevice(d);
    }

    public static boolean isHQ5C25KDevice(Device d) {
        return series(d, "HQ5C") && is25KDevice(d);
    }

    public static boolean isHQ8Device(Device d) {
        // Exact match: HQ8C codes are not HQ8 devices here.
        return series(d, "HQ8");
    }

    public static boolean isHQ8C25KDevice(Device d) {
        return series(d, "HQ8C") && is25KDevice(d);
    }

    public static boolean isHQ9SDevice(Device d) {
        return series(d, "HQ9S");
    }

    public static boolean isRQ3LDevice(Device d) {
        return series(d, "RQ3L");
    }

    public static boolean isDZDevice(Device d) {
        return series(d, "DZ");
    }

    public static boolean isDZ3KDevice(Device d) {
        return isDZDevice(d) && is3KDevice(d);
    }

    public static boolean isGDDevice(Device d) {
        return series(d, "GD");
    }

    public static boolean isGD3KDevice(Device d) {
        return isGDDevice(d) && is3KDevice(d);
    }

    public static boolean isGD4KDevice(Device d) {
        return isGDDevice(d) && is4KDevice(d);
    }

    /** A fisheye (panoramic lens) camera. */
    public static boolean isEapilDevice(Device d) {
        return series(d, "EAPIL");
    }

    public static boolean isIpc(Device d) {
        return d != null && d.getProductTypes().contains(ProductType.IPC);
    }

    public static boolean isMyDevice(Device d) {
        return d != null && d.isMy();
    }

    public static boolean isShareDevice(Device d) {
        return d != null && !d.isMy();
    }

    public static boolean isSubDevice(Device d) {
        // A parent id that is null and one that is "" both mean a top-level device.
        return d != null && d.getParentId() != null && !d.getParentId().isEmpty();
    }

    /** The owner's alias of a shared device, else null (the caller shows the user). */
    public static String getDeviceOwnerAlias(Device d) {
        return isShareDevice(d) ? d.getOwnerAlias() : null;
    }

    /** The cloud-service type of a product type. */
    public static int getServiceType(ProductType type) {
        // A null type maps to service type 0; any other type gives its own number.
        return type == null ? 0 : type.getNum();
    }

    public static boolean isCalibrating() {
        return calibrating;
    }

    public static void setCalibrating(boolean value) {
        calibrating = value;
    }
}
