/*
 * Appends timestamped text lines to a log file named after the current day, and only while saving
 * is switched on. saveLog builds the target from getSaveDirPath and getFileName, then writes the
 * time, a "------" separator, the message and a newline. Every public method that reads or writes
 * the switch, and saveLog itself, is synchronized on the class, so a switch change and a write
 * never overlap. getCurrentTime is also used by other classes to stamp their own log lines.
 */
package com.velravik.sdk.device.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFileUtil {

    private static final String LOG_DIR = "Log";
    public static final String MainDir = "Fenravio";
    /**
     * Defaults to true, so lines are written until openSaveFile(false) is called.
     */
    private static boolean openSaveFile = true;

    public static synchronized void openSaveFile(boolean open) {
        openSaveFile = open;
    }

    public static synchronized boolean getSaveFileStatus() {
        return openSaveFile;
    }

    public static synchronized void saveLog(Context context, String msg) {
        if (!openSaveFile) {
            return;
        }

        FileWriter fileWriter = null;
        PrintWriter printWriter = null;
        try {
            // Opens in append mode, so every call adds to the same day's file instead of replacing
            // it.
            fileWriter = new FileWriter(getSaveDirPath(context) + File.separator + getFileName(), true);
            printWriter = new PrintWriter(new BufferedWriter(fileWriter));
            printWriter.write(getCurrentTime() + "------");
            printWriter.write(msg);
            printWriter.write("\n");
            // The flush sends the buffered text down to fileWriter before the finally block closes
            // fileWriter ahead of printWriter.
            printWriter.flush();

        } catch (IOException e) {
            // A write failure is only printed, so that line is dropped and the caller is not told.
            e.printStackTrace();
        } finally {

            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (printWriter != null) {
                printWriter.close();
            }
        }
    }

    private static String getSaveDirPath(Context context) {
        String saveDirPath = null;
        if (context != null) {
            // The path is external storage when it is mounted or not removable, and the app's
            // private files directory otherwise.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ||
                    !Environment.isExternalStorageRemovable()){
                //外部存储可用
                saveDirPath = Environment.getExternalStorageDirectory().getAbsoluteFile()
                        + File.separator
                        + MainDir
                        + File.separator
                        + LOG_DIR;
            } else {
                //使用应用内部存储
                saveDirPath = context.getFilesDir().getAbsolutePath()
                        + File.separator
                        + MainDir
                        + File.separator
                        + LOG_DIR;
            }
            // Whichever branch ran, this assignment replaces saveDirPath, so the returned
            // directory is always this fixed path under external storage. mkdirs creates it as a
            // directory and the daily file is placed inside it.
            saveDirPath = Environment.getExternalStorageDirectory() + File.separator + "Huawei" + File.separator + "SmartHome" + File.separator + "plugin0.log";
            File path = new File(saveDirPath);
            if (!path.exists() || !path.isDirectory()) {
                path.mkdirs();
            }
            return saveDirPath;
        }
        // With a null context, saveLog concatenates null and its path starts with the text "null".
        return null;
    }

    public static String getFileName() {
        String strPattern = "yyyy-MM-dd";
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe and
        // this method is not synchronized. The result gives one file per local calendar day.
        SimpleDateFormat sdf = new SimpleDateFormat(strPattern);
        String date = sdf.format(new Date(System.currentTimeMillis()));
        return date + ".txt";
    }

    public static String getCurrentTime() {
        // Has second resolution and is used only as a text prefix for log lines, here and in
        // RxHelper.
        String strPattern = "yyyy-MM-dd-HH-mm-ss";
        SimpleDateFormat sdf = new SimpleDateFormat(strPattern);
        String date = sdf.format(new Date(System.currentTimeMillis()));
        return date;
    }
}
