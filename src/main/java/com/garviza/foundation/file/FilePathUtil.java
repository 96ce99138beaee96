/*
 * Builds the plug-in's local file paths. getDirectory picks the files root and creates the folder,
 * and the record and download helpers place their files in a per-user subfolder under it.
 */
package com.garviza.foundation.file;

import android.content.Context;

import java.io.File;

/** Local file paths of the plug-in: records and downloads per user. */
public final class FilePathUtil {
    private FilePathUtil() {
    }

    /**
     * Falls back to internal storage when external storage is unavailable; a null name gives the
     * root itself.
     */
    public static File getDirectory(Context ctx, String name) {
        File root = ctx.getExternalFilesDir(null);
        File dir = new File(root != null ? root : ctx.getFilesDir(), name == null ? "" : name);
        dir.mkdirs();
        return dir;
    }

    public static String buildFileName(int channel, String ext) {
        return "ch" + channel + "_" + System.currentTimeMillis() + "." + ext;
    }

    public static String getRecordPath(Context ctx, String userId, String fileName) {
        return new File(getDirectory(ctx, userId + "/record"), fileName).getPath();
    }

    /**
     * Appends .mp4, so callers pass the name without an extension.
     */
    public static String getDownloadPath(Context ctx, String userId, String fileName) {
        return new File(getDirectory(ctx, userId + "/download"), fileName + ".mp4").getPath();
    }
}
