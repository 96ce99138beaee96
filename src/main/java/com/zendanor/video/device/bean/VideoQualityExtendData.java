package com.zendanor.video.device.bean;

/** A device's video quality, kept as the device's extend data. */
public class VideoQualityExtendData {
    private int quality;

    public VideoQualityExtendData(int quality) {
        this.quality = quality;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
