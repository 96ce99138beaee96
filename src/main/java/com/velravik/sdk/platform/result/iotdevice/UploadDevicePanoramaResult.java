package com.velravik.sdk.platform.result.iotdevice;

public class UploadDevicePanoramaResult {
    private String imageUrl;
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
}
