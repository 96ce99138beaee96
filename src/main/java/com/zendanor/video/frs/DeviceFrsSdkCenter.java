package com.zendanor.video.frs;

import app.VelravikApplication;

/** The face-recognition (FRS) data the plug-in keeps in memory. */
public class DeviceFrsSdkCenter {
    private static final DeviceFrsSdkCenter INSTANCE = new DeviceFrsSdkCenter();

    public static DeviceFrsSdkCenter getInstance() {
        return INSTANCE;
    }

    /** Forgets the cached face users and face-recognition states. */
    public void clear() {
        VelravikApplication.HQfrsMap.clear();
    }
}
