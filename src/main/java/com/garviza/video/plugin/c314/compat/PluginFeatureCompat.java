package com.garviza.video.plugin.c314.compat;

import app.VelravikApplication;

import com.garviza.video.plugin.c314.devicecompat.PluginLevel;

/** Features that depend on the plug-in's level and flavour. */
public class PluginFeatureCompat {
    /** The NPS survey is offered outside the FenraVio flavour. */
    public static boolean hasNPS() {
        return !VelravikApplication.isFlavorFenraVio();
    }

    public static boolean isNpsEnabled() {
        return hasNPS() && !VelravikApplication.isLiteMode();
    }

    /** Levels beyond the first four use the single-page settings screen. */
    public static boolean isSettingUISingle() {
        return PluginLevel.isLevelOutsideFirstFour();
    }
}
