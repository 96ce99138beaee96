/*
 * Handles the download of a snapshot file for a ClipDownloadTask. A failure is only logged and
 * progress is ignored. On success, the file is decoded and the result is passed with the file to
 * decodeUntilDone on the task's owner.
 */
package com.fenravio.libijkplayer;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.cmd.snap.DecodedSnapInfo;
import com.fenravio.libijkplayer.download.CloudFileDownloadListener;

import java.io.File;
import java.io.IOException;

class FileDownloadListener implements CloudFileDownloadListener {
    final ClipDownloadTask task;

    FileDownloadListener(ClipDownloadTask clipDownloadTask) {
        this.task = clipDownloadTask;
    }

    @Override
    public void onFailure(IOException e) {
        Log.w("xyz", "下载onFailure");
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess(File file) {
        Log.w("xyz", "下载加密图片 success=" + file.getPath());
        // Holding the owner's lock makes success handlers for tasks that share that owner decode
        // one file at a time.
        synchronized (this.task.owner.lock) {
            DecodedSnapInfo decodeSnapshot = this.task.owner.decodeSnapshot(file.getAbsolutePath());
            Log.w("xyz", "info=" + decodeSnapshot.toString());
            this.task.owner.decodeUntilDone(decodeSnapshot, file);
        }
    }
}
