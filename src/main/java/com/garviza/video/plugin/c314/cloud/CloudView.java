package com.garviza.video.plugin.c314.cloud;

/** Receives a device's cloud-service state (CloudState ordinal) or the failure. */
public interface CloudView {
    void onStateChanged(int state);

    void onFailure(Throwable e);
}
