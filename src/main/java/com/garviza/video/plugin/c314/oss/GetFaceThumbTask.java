/*
 * Splits an object path of the form bucket.host/object into its bucket, host and object parts,
 * logs them, and returns the Bitmap produced by download(). An empty path or one that fails to
 * split gives null before download() is reached.
 */
package com.garviza.video.plugin.c314.oss;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.velravik.sdk.http.okhttp.okhttpclient.OkHttpClientFactory;
import com.velravik.sdk.http.okhttp.okhttpclient.OkHttpClientType;
import com.velravik.sdk.utils.LogUtil;

import okhttp3.OkHttpClient;

public class GetFaceThumbTask {
    private static final String TAG = "GetFaceThumbTask";
    private final String attPath;
    private String bucket;
    private String object;
    private String host;
    private String path;
    private Context mContext;

    private OSSClient ossClient;
    private OkHttpClient okHttpClient;

    public GetFaceThumbTask(Context mContext, String attPath) {
        this.mContext = mContext;
        this.attPath = attPath;
    }
    public Bitmap startDownload() {
        if (TextUtils.isEmpty(attPath)) {
            return null;
        }
        try {
            okHttpClient = OkHttpClientFactory.createClient(OkHttpClientType.DEFAULT);
            int firstPos = attPath.indexOf(".");
            int lastPos = attPath.indexOf("/");
            this.bucket = attPath.substring(0, firstPos);
            this.host = attPath.substring(firstPos + 1, lastPos);
            this.object = attPath.substring(lastPos + 1);
            this.path = "http://" + attPath;
            LogUtil.e(TAG, "\nhost:" + host + "\nbucket:" + bucket + "\nobject:" + object);
            LogUtil.e(TAG, "path: " + path);
        } catch (Exception e) {
            LogUtil.i("failed to parse att_path:" + e.getMessage());
            return null;
        }

        return download();
    }

    Bitmap encryptedFile;

    private Bitmap download() {
        LogUtil.e(TAG, "->开始下载");
        // No remote fetch is performed here; the result is always null.
        LogUtil.e(TAG, "->停止下载");
        return null;

    }
}
