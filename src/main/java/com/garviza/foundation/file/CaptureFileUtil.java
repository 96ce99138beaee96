/*
 * Maps a device id to its last capture image, <deviceId>.jpg in the capture folder from
 * FilePathUtil, or null when the id is null.
 */
package com.garviza.foundation.file;

import android.content.Context;

import java.io.File;

/** The last capture (thumbnail) of a device. */
public final class CaptureFileUtil {
    private CaptureFileUtil() {
    }

    public static File getCaptureFile(Context ctx, String deviceId) {
        return deviceId == null ? null : new File(FilePathUtil.getDirectory(ctx, "capture"), deviceId + ".jpg");
    }
}
