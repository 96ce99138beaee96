package com.fenravio.libijkplayer;

import com.garviza.foundation.logger.Log;
import com.fenravio.libijkplayer.download.CloudFileDownloader;

class DownloadTask implements Runnable {
    private final int index;
    final ClipsRecorder downloader;

    DownloadTask(ClipsRecorder downloader, int index) {
        this.downloader = downloader;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            // The download starts 100 ms later; if the wait is interrupted, the interrupt is kept
            // and the download does not start.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return;
        }
        Log.w("tdw", "begin dowmLoad =" + downloader.downloadItems.get(index).a());
        // The callback holds this task, so the result reaches the shared recorder.
        CloudFileDownloader.getInstance(ClipsRecorder.context).download(downloader.downloadItems.get(index).a(), new CloudDownloadCallback(this));
    }
}
