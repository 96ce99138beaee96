package com.velravik.sdk.a.c;

public class a_2 {
    // A cloud clip to download: its URL, byte size and length in ms.
    private String url;
    private long size;
    private long timeLen;
    public String a() { return url; }
    public void a(String url) { this.url = url; }
    public void a(long size) { this.size = size; }
    public void b(long timeLen) { this.timeLen = timeLen; }
}
