package com.velravik.sdk.media.download;

public class ClipDownloadInfo {
    // A cloud clip to download: its URL, byte size and length in ms.
    private String url;
    private long size;
    private long timeLen;
    public String getDownLoadUrl() { return url; }
    public void setDownLoadUrl(String url) { this.url = url; }
    public void setSize(long size) { this.size = size; }
    public void setTimeLen(long timeLen) { this.timeLen = timeLen; }
}
