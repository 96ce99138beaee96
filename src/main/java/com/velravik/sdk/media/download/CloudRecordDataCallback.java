/*
 * Its single method receives a byte buffer with its length, an index and count, and two boolean
 * flags.
 */
package com.velravik.sdk.media.download;

public interface CloudRecordDataCallback {
    void onDownloadDatasCallback(String playId, String path, int index, int count, byte[] data, int length, boolean finished, boolean isLast);
}
