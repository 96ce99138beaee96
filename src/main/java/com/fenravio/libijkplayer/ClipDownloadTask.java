package com.fenravio.libijkplayer;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.media.download.ClipDownloadInfo;
import com.fenravio.libijkplayer.download.CloudFileDownloader;

/**
 * Runs on the owner's executor. It downloads one clip and reports the result to a
 * FileDownloadListener bound to this task.
 */
class ClipDownloadTask implements Runnable {

    final ThumbnailTaskUtils owner;
    final ClipDownloadInfo clipInfo;

    ClipDownloadTask(ThumbnailTaskUtils t, ClipDownloadInfo c) {
        this.owner = t;
        this.clipInfo = c;
    }

    @Override
    public void run() {
        try {
            // There is a 100 ms pause before starting. If it is interrupted, the interrupt is kept
            // and the download does not start.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return;
        }
        Log.w("jds", "begin dowmLoad =" + clipInfo.getDownLoadUrl());
        CloudFileDownloader.getInstance(ThumbnailTaskUtils.context).download(clipInfo.getDownLoadUrl(), new FileDownloadListener(this));
    }
}
