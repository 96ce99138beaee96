/*
 * Gives the path of a device's recording folder, record/<deviceId> under the files root, creating
 * it if missing, with the context held by ContextUtil.
 */
package com.garviza.foundation.path;

import com.garviza.foundation.file.FilePathUtil;
import com.velravik.sdk.utils.ContextUtil;

/** The folder of a device's local recordings. */
public final class RecordPathUtil {
    private RecordPathUtil() {
    }

    public static String getRecordPath(String deviceId) {
        return FilePathUtil.getDirectory(ContextUtil.get().getContext(), "record/" + deviceId).getPath();
    }
}
