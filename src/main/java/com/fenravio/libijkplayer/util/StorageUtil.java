package com.fenravio.libijkplayer.util;

import android.content.Context;

import java.io.File;

/** The app's own storage folders (external files dir, or internal when there is none). */
public class StorageUtil {
    public static String getRootPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /** The folder (created if missing) named by sub under the root. */
    public static File getStorageDir(Context context, String sub) {
        File dir = new File(getRootPath(context), sub);
        dir.mkdirs();
        return dir;
    }
}
