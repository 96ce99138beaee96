/*
 * Holds a panorama image URL and an image MD5 value; nothing here checks that the hash matches the
 * image.
 */
package com.velravik.sdk.platform.result.iotdevice;

public class GetDevicePanoramaResult {
    private String imageMd5;
    public String getImageMd5() { return imageMd5; }
    public void setImageMd5(String imageMd5) { this.imageMd5 = imageMd5; }
    private String imageUrl;
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
}
