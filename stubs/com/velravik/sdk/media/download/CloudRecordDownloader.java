// Stand-in for the vendor cloud platform (Velravik servers): it answers from the in-memory state in CloudPlatform.
// The record store holds no media bytes, so a found record is announced and ends with an empty last chunk.
package com.velravik.sdk.media.download;

import android.content.Context;

import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecord;
import com.velravik.sdk.platform.entity.cloud.SignInfo;
import com.velravik.sdk.platform.service.CloudPlatform;

import java.util.ArrayList;

/** Downloads a cloud record from the time asked, reporting to the data and state callbacks. */
public class CloudRecordDownloader {
    private final String deviceId, playId, path;
    private final long startTime;
    private final int offset, channel;
    private final SignInfo signInfo;
    private CloudRecordDataCallback dataCallback;
    private CloudRecordDownloadCallback callback;
    private volatile boolean paused, stopped;

    public CloudRecordDownloader(Context context, String deviceId, long size, String playId, boolean cache, CloudRecordStorageType storageType,
                                 int offset, long startTime, boolean isPlay, int channel, int type, SignInfo signInfo, String path, int speed) {
        this.deviceId = deviceId;
        this.playId = playId;
        this.offset = offset;
        this.startTime = startTime;
        this.channel = channel;
        this.signInfo = signInfo;
        this.path = path;
    }

    public void setDownloadDataCallback(CloudRecordDataCallback callback) {
        dataCallback = callback;
    }

    public void setDownloadCallback(CloudRecordDownloadCallback callback) {
        this.callback = callback;
    }

    public void start() {
        new Thread(() -> {
            CloudPlatform cloud = CloudPlatform.get();
            if (cloud.getDevice(deviceId) == null || !cloud.cloudInForce(deviceId)) {
                if (callback != null) {
                    callback.onDownloadError(new Exception("cloud service not opened"));
                }
                return;
            }
            CloudRecord rec = cloud.recordAt(deviceId, startTime + offset);
            if (rec == null) {
                if (callback != null) {
                    callback.onDownFileNull();
                }
                return;
            }
            if (callback != null) {
                ArrayList<SignInfo> list = new ArrayList<>();
                if (signInfo != null) {
                    list.add(signInfo);
                }
                callback.onDownLoadInfo(list);
            }
            while (paused && !stopped) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (!stopped && dataCallback != null) {
                String p = path != null ? path : CloudPlatform.HOST + "/record/" + deviceId + "/" + channel + "/" + rec.getStartTime();
                dataCallback.onDownloadDatasCallback(playId, p, 0, 1, new byte[0], 0, true, true);
            }
        }, "cloud-download").start();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void stop() {
        stopped = true;
    }
}
