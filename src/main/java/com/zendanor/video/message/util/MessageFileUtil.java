/*
 * Resolves per-device cache folders and reads and writes PNG thumbnails of recordings in them.
 * getCacheDir(String) builds the device folder and creates it on demand. getRecordThumbPath and
 * saveRecordThumb both go through it and use the same <filename>.png name, so a thumbnail written
 * by one is found by the other. The Context-based getCacheDir chooses between two helpers that
 * create a named subfolder under the context cache directory, and each helper returns null when
 * that folder cannot be made.
 */
package com.zendanor.video.message.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import app.VelravikApplication;

import java.io.File;
import java.io.FileOutputStream;

public class MessageFileUtil {
    /**
     * Last path segment of the per-device thumbnail folder built in getCacheDir(String).
     */
    private static final String CacheDir = "VelravikCache";

    /**
     * First segment under the storage root; getCacheDir(String) puts the device id beneath it.
     */
    private static final String MainDir = "VelravikCamera";

    private static final String MAIN_DIR = "com.velravik.video";

    public static String getWarningMessageThumbnailsPath(String filename) {
        return null;
    }

    /**
     * 获取cache目录
     */
    public static File getCacheDir(Context context, String uniqueName) {
        // 判断SD卡是否可用
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // When the external helper returns null, the internal helper is tried, so a null result
        // means the internal folder could not be made either.
        if (sdCardExist) {//优先选择外部存储空间缓存
            File dir = getExternalCacheDir(context, uniqueName);
            if (dir != null) {
                return dir;
            } else {//如果外部存储空间不可用再选择内部存储空间
                return getInternalCacheDir(context, uniqueName);
            }
        } else {
            return getInternalCacheDir(context, uniqueName);
        }
    }

    public static File getInternalCacheDir(Context context, String uniqueName) {
        File cacheDir = context.getCacheDir();//获取缓存目录
        File dir = new File(cacheDir, uniqueName);
        // mkdirs returns false when the folder already exists, so isDirectory is what accepts an
        // existing folder; null means creation failed or a plain file holds that path.
        if (dir.mkdirs() || dir.isDirectory()) {
            return dir;
        } else {
            return null;
        }
    }

    public static File getExternalCacheDir(Context context, String uniqueName) {
        File cacheDir = context.getCacheDir();//获取缓存目录
        File dir = new File(cacheDir, uniqueName);
        if (dir.mkdirs() || dir.isDirectory()) {
            return dir;
        } else {
            return null;
        }
    }

    /**
     * 获取录像缩略图文件缓存路径
     */
    public static String getRecordThumbPath(String filename, String deviceid) {
        // getCacheDir(String) creates the device folder as a side effect, so even a lookup that
        // finds no thumbnail can leave an empty folder behind.
        File destDir = getCacheDir(deviceid);
        if (destDir == null || !destDir.exists()) {
            return null;
        }
        File thumb = new File(destDir, filename + ".png");
        // A path is returned only for an existing regular file; a directory with the same name
        // gives null.
        if (thumb.exists() && thumb.isFile()) {
            return thumb.getAbsolutePath();
        } else {
            return null;
        }
    }


    /**
     * The layout is <root>/VelravikCamera/<deviceid>/VelravikCache. Root is external storage when it
     * is mounted, otherwise the app cache dir. The mkdirs result is ignored, so callers check
     * exists() themselves.
     */
    public static File getCacheDir(String deviceid) {
        String path;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + MainDir + File.separator + deviceid
                    + File.separator +
                    CacheDir;
        } else {
            path = VelravikApplication.get().getCacheDir().getAbsolutePath() + File.separator + MainDir + File.separator + deviceid + File
                    .separator +
                    CacheDir;
        }

        File cacheDir = new File(path);
        if (!cacheDir.exists() || !cacheDir.isDirectory()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * 保存录像缩略图文件
     */
    public static boolean saveRecordThumb(String deviceid, String filename, Bitmap thumb) {
        if (thumb == null) {
            return false;
        }
        File destDir = getCacheDir(deviceid);
        if (destDir == null || !destDir.exists()) {
            return false;
        }
        // Each side is halved when either side is at least 480, and halved once more if still so,
        // which keeps the aspect ratio up to integer rounding: 1920x1080 becomes 960x540 and then
        // 480x270, 640x360 becomes 320x180, and 400x300 stays as it is.
        int width = thumb.getWidth();
        int height = thumb.getHeight();

        if (thumb.getWidth() >= 480 || thumb.getHeight() >= 480) {
            width = thumb.getWidth() >> 1;
            height = thumb.getHeight() >> 1;
            if (width >= 480 || height >= 480) {
                width = width >> 1;
                height = height >> 1;
            }
        }
        // This is the same <filename>.png name that getRecordThumbPath looks up, and opening the
        // stream truncates any existing file with that name.
        File file = new File(destDir, filename + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            Bitmap mBitMap = Bitmap.createScaledBitmap(thumb, width, height, true);
            // PNG is lossless, so the quality value 100 does not change the output.
            mBitMap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This close covers the case where an exception was thrown before the close inside the
            // try block.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        return true;
    }
}
