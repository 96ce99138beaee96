package com.zendanor.video.util;

import com.garviza.foundation.file.FilePathUtil;

import java.io.File;

import app.VelravikApplication;

/** Local media file paths. */
public class FileUtils {
    /** The thumbnail beside a user's recording: <account>/thumb/<record name without ext>.jpg. */
    public static String getRecordFileThumbPath(String account, String recordFilePath, String ext) {
        String name = new File(recordFilePath).getName();
        if (name.endsWith(ext)) {
            name = name.substring(0, name.length() - ext.length());
        }
        return new File(FilePathUtil.getDirectory(VelravikApplication.get(), account + "/thumb"), name + ".jpg").getPath();
    }
}
