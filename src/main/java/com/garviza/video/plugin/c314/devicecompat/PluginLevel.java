/*
 * Answers build-level questions by switching on, or comparing against, LEVEL_GD01, a compile-time
 * constant, so every method here has a fixed result in this build. getPlanOffering maps a level to
 * the plan offering string that DeviceFeatureCompat falls back to for non-3K devices. The
 * isDeprecatedLevel and isLevelAmong checks group levels into sets, and each remaining is*Level
 * method tests for a single level.
 */
package com.garviza.video.plugin.c314.devicecompat;

import android.text.TextUtils;

/**
 * Provide handy functions for determining which APK we are in.
 */

public class PluginLevel {
    // Level of this build; every check below compares against it
    public static final String LEVEL_GD01 = "gd01";

    /**
     * Other known level names; here they serve only as case labels and comparison targets.
     */
    public static final String LEVEL_DZ01 = "dz01";
    public static final String LEVEL_HQ8 = "hq8" ;
    public static final String LEVEL_RQ3L = "rq3l";
    public static final String LEVEL_HQ3 = "hq3";
    public static final String LEVEL_HQ3S = "hq3s";
    public static final String LEVEL_HQ9S = "hq9s" ;
    public static final String LEVEL_HQ5S = "hq5s" ;
    public static final String LEVEL_HQ5C25K = "hq5c25k" ;
    public static final String LEVEL_HQ8C25K = "hq8c25k" ;

    /**
     * With LEVEL_GD01 as the switch value, the GD01 case is taken and the result is
     * "SHEP-SC0-HEPro". HQ3S, HQ3 and HQ8, like any unlisted level, map to an empty string.
     */
    public static String getPlanOffering() {
        switch (LEVEL_GD01) {
            case LEVEL_DZ01:
                return "SHEP-SC0-HES";

            case LEVEL_RQ3L:
                return "SHEP-SC0-HE2";

            case LEVEL_HQ5S:
                return "SHEP-SC0-HE2 2.5K";

            case LEVEL_HQ5C25K:
                return "SHEP-SC0-HE 2.5K";
            case LEVEL_HQ8C25K:
                return "SHEP-SC0-HE2 2.5K";

            case LEVEL_HQ9S:
            case LEVEL_GD01:
                return "SHEP-SC0-HEPro";

            case LEVEL_HQ3S:
            case LEVEL_HQ3:
            case LEVEL_HQ8:
                return "";
        }
        return "";
    }

    public static boolean isLevelSupported() {
        return true;
    }

    /**
     * Groups RQ3L, DZ01 and HQ8C25K; for gd01 the default branch gives false.
     */
    public static boolean isDeprecatedLevelC() {
        switch (LEVEL_GD01){
            case LEVEL_RQ3L:
            case LEVEL_DZ01:
            case LEVEL_HQ8C25K:
                return true;
            default:
                return false;
        }
    }

    /**
     * Same as level C without HQ8C25K; false for gd01.
     */
    public static boolean isDeprecatedLevelF() {
        switch (LEVEL_GD01){
            case LEVEL_RQ3L:
            case LEVEL_DZ01:
                return true;
            default:
                return false;
        }
    }

    /**
     * Both branches return false, whatever the level.
     */
    public static boolean isDeprecatedLevelP() {
        switch (LEVEL_GD01){
            case LEVEL_RQ3L:
                return false;
            default:
                return false;
        }
    }

    /**
     * Only RQ3L counts; false for gd01.
     */
    public static boolean isDeprecatedLevelS() {
        switch (LEVEL_GD01){
            case LEVEL_RQ3L:
                return true;
            default:
                return false;
        }
    }

    /**
     * Both branches return false, whatever the level.
     */
    public static boolean isDeprecatedLevelB() {
        switch (LEVEL_GD01){
            case LEVEL_RQ3L:
                return false;
            default:
                return false;
        }

    }

    /**
     * The set is HQ9S, GD01, HQ5S and HQ5C25K, so this is true in this build.
     */
    public static boolean isLevelAmongFirstFour() {
        switch (LEVEL_GD01){
            case LEVEL_HQ9S:
            case LEVEL_GD01:
            case LEVEL_HQ5S:
            case LEVEL_HQ5C25K:
                return true;
            default:
                return false;
        }
    }

    /**
     * The same set plus HQ8; true in this build.
     */
    public static boolean isLevelAmongFirstFive() {
        switch (LEVEL_GD01){
            case LEVEL_HQ9S:
            case LEVEL_GD01:
            case LEVEL_HQ5S:
            case LEVEL_HQ5C25K:
            case LEVEL_HQ8:
                return true;
            default:
                return false;
        }
    }

    /**
     * Exact negation of isLevelAmongFirstFour; false in this build.
     */
    public static boolean isLevelOutsideFirstFour() {
        switch (LEVEL_GD01){
            case LEVEL_HQ9S:
            case LEVEL_GD01:
            case LEVEL_HQ5S:
            case LEVEL_HQ5C25K:
                return false;
            default:
                return true;
        }
    }

    /**
     * Each of these compares the build level to one constant with TextUtils.equals; only
     * isGd01Level is true in this build.
     */
    public static boolean isRq3lLevel() {
        if (TextUtils.equals(LEVEL_GD01, LEVEL_RQ3L)) {
            return true;
        }
        return false;
    }

    /**
     * Compares the constant with itself, so it always returns true.
     */
    public static boolean isGd01Level() {
        if (TextUtils.equals(LEVEL_GD01, LEVEL_GD01)) {
            return true;
        }
        return false;
    }

    public static boolean isHq3sLevel() {
        if (TextUtils.equals(LEVEL_GD01, LEVEL_HQ3S)) {
            return true;
        }
        return false;
    }

    public static boolean isHq5sLevel() {
        if (TextUtils.equals(LEVEL_GD01, LEVEL_HQ5S)) {
            return true;
        }
        return false;
    }

    public static boolean isHq5c25kLevel() {
        if (TextUtils.equals(LEVEL_GD01, LEVEL_HQ5C25K)) {
            return true;
        }
        return false;
    }

    public static boolean isHq9sLevel() {
        if (TextUtils.equals(LEVEL_GD01, LEVEL_HQ9S)) {
            return true;
        }
        return false;
    }

    public static boolean isDzLevel() {
        if (TextUtils.equals(LEVEL_GD01, LEVEL_DZ01)) {
            return true;
        }
        return false;
    }

    public static boolean isHq8Level() {
        if (TextUtils.equals(LEVEL_GD01, LEVEL_HQ8)) {
            return true;
        }
        return false;
    }

    public static boolean isHq8c25kLevel() {
        if (TextUtils.equals(LEVEL_GD01, LEVEL_HQ8C25K)) {
            return true;
        }
        return false;
    }

    public static boolean isHq3Level() {
        if (TextUtils.equals(LEVEL_GD01, LEVEL_HQ3)) {
            return true;
        }
        return false;
    }
}
