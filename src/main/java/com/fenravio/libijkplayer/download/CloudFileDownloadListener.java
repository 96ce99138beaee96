/*
 * Receives a CloudFileDownloader result and progress on OkHttp's worker thread.
 */
package com.fenravio.libijkplayer.download;

import java.io.File;
import java.io.IOException;

public interface CloudFileDownloadListener {
    void onFailure(IOException e);

    void onProgress(int progress);

    void onSuccess(File file);
}
