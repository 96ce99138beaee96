/*
 * Handles the result of one cloud file download in a ClipsRecorder batch and collects each
 * finished file's path on the shared recorder. When the number of collected paths equals the
 * number of download items, it sorts the paths, creates a fresh CloudPlayback set to file storage
 * and a new Decoder, and starts decoding. Then, if the shared listener is set, it sends the three
 * recorder commands and reports the output file. Progress is only logged.
 */
package com.fenravio.libijkplayer;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.video.jni.CloudPlayback;
import com.velravik.video.jni.Decoder;
import com.fenravio.libijkplayer.download.CloudFileDownloadListener;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

class CloudDownloadCallback implements CloudFileDownloadListener {
    private final DownloadTask task;

    CloudDownloadCallback(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(IOException e) {
        // A failed file is never added to filesPath, so the batch cannot complete; the shared
        // listener is told of the error instead.
        Log.w("tdw", "下载onFailure");
        if (ClipsRecorder.listener != null) {
            ClipsRecorder.listener.onError();
        }
    }

    @Override
    public void onSucceed(File file) {
        synchronized (this) {
            task.downloader.filesPath.add(file.getAbsolutePath());
            task.downloader.downloadCount++;
            Log.w("tdw", "下载onSucceed file 11 downloadCount=" + task.downloader.downloadCount + ",list size=" + task.downloader.downloadItems.size() + ",mFilesPath.size()=" + task.downloader.filesPath.size() + "," + file.getAbsolutePath());
            // All files are downloaded: decode them in name order
            if (task.downloader.filesPath.size() == task.downloader.downloadItems.size()) {
                task.downloader.downloadCount = 0;
                // Paths are sorted as strings, so the files decode in name order whatever order
                // the downloads finished in.
                Collections.sort(task.downloader.filesPath);
                task.downloader.playback = null;
                task.downloader.playback = new CloudPlayback();
                task.downloader.playback.init(CloudRecordStorageType.FILE_STORAGE.getType());
                task.downloader.decoder = null;
                task.downloader.decoder = new Decoder(ClipsRecorder.context, 1);
                task.downloader.startDecode();
                if (ClipsRecorder.listener != null) {
                    // startTimeMs is overwritten with the time elapsed since the stored start, so
                    // from here on it holds a duration.
                    task.downloader.startTimeMs = System.currentTimeMillis() - task.downloader.startTimeMs;
                    Log.e("tdw", "总耗时=" + task.downloader.startTimeMs);
                    // The three commands go out in this order, before onComplete is called.
                    task.downloader.sendCommand(ClipsRecorder.commandFirst);
                    task.downloader.sendCommand(ClipsRecorder.commandSecond);
                    task.downloader.sendCommand(ClipsRecorder.commandThird);
                    ClipsRecorder.listener.onComplete(task.downloader.outputFile);
                } else {
                    Log.e("tdw", "mListener == null");
                }
            }
        }
    }

    @Override
    public void onProgress(int i) {
        Log.w("tdw", "下载progress=" + i);
    }
}
