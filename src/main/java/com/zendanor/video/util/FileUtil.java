package com.zendanor.video.util;

import java.io.File;

import app.VelravikApplication;

/** Temporary download folders in the app cache. */
public class FileUtil {
    /** The cache folder for one source (e.g. a URL's host part), made if missing. */
    public static File getTemCacheDir(String name) {
        File dir = new File(VelravikApplication.get().getCacheDir(), "tmp/" + Integer.toHexString(name.hashCode()));
        dir.mkdirs();
        return dir;
    }
}
