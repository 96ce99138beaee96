/*
 * Streams a URL through one shared OkHttp client into a new file under the cache folder. Progress
 * and the final result go to the listener from OkHttp's callback thread.
 */
package com.fenravio.libijkplayer.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads cloud files (signed URLs) into the cache folder, reporting progress in percent. */
public class CloudFileDownloader {
    private static CloudFileDownloader instance;
    private final OkHttpClient client = new OkHttpClient();
    private final File dir;

    private CloudFileDownloader(Context context) {
        dir = new File(context.getCacheDir(), "cloud_download");
        dir.mkdirs();
    }

    /**
     * Keeps the application context, so the singleton holds no activity. The folder is fixed by
     * the first caller.
     */
    public static synchronized CloudFileDownloader getInstance(Context context) {
        if (instance == null) instance = new CloudFileDownloader(context.getApplicationContext());
        return instance;
    }

    public void download(String url, final CloudFileDownloadListener listener) {
        // The URL hash plus nanoTime gives each call its own file, so downloading the same URL
        // twice never overwrites the earlier file.
        final File file = new File(dir, Integer.toHexString(url.hashCode()) + "_" + System.nanoTime());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-2xx response falls into the catch below, which deletes the file and
                    // reports the failure.
                    if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
                    // contentLength is -1 when the size is unknown, and then no progress is sent.
                    long total = body.contentLength(), done = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        // read returns -1 at the end of the stream, which stops the loop.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            // For example, 4096 of 8192 bytes gives 50.
                            if (total > 0) listener.onProgress((int) (done * 100 / total));
                        }
                    }
                    // Called only after both streams are closed, so the file is complete.
                    listener.onSuccess(file);
                } catch (IOException e) {
                    file.delete();
                    listener.onFailure(e);
                }
            }
        });
    }
}
