package com.velravik.sdk.a.b.p;

public interface a_2 {
    void onDownloadDatasCallback(String playId, String path, int index, int count, byte[] data, int length, boolean finished, boolean isLast);
}
