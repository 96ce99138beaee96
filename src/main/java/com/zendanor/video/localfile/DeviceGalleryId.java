package com.zendanor.video.localfile;

import java.util.List;

/** The platform's gallery id of a device (its local-file folder name), and its earlier ids. */
public class DeviceGalleryId {
    private String device_id;
    private String gallery_id;
    private List<String> prev_gallery_ids;

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getGallery_id() {
        return gallery_id;
    }

    public void setGallery_id(String gallery_id) {
        this.gallery_id = gallery_id;
    }

    public void setPrev_gallery_ids(List<String> prev_gallery_ids) {
        this.prev_gallery_ids = prev_gallery_ids;
    }
}
