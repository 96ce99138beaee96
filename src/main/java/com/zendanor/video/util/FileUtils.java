package com.zendanor.video.util;

import com.garviza.foundation.file.FilePathUtil;
import com.velravik.sdk.platform.entity.device.Device;

import java.io.File;

import app.VelravikApplication;

/** Local media file paths. */
public class FileUtils {

    /** A user's snapshot folder: <account>/snapshot, made if missing. */
    public static String getSnapshotDir(String account) {
        return FilePathUtil.getDirectory(VelravikApplication.get(), account + "/snapshot").getPath();
    }

    /** A device's preset-image folder under dir, made if missing; ends with a separator so a file name can follow. */
    public static String getSavedPSPShotPath(String dir, Device device) {
        File d = new File(dir, device.getDeviceId());
        d.mkdirs();
        return d.getPath() + File.separator;
    }
}
