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
            // The download starts 100 ms later; an interrupt only cuts the wait short.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.w("tdw", "begin dowmLoad =" + downloader.downloadItems.get(index).a());
        // The callback holds this task, so the result reaches the shared recorder.
        CloudFileDownloader.getInstance(ClipsRecorder.context).download(downloader.downloadItems.get(index).a(), new CloudDownloadCallback(this));
    }
}
