/*
 * Mirrors a nested response: each body entry pairs a device id with a gallery id and a list of
 * prev_gallery_ids.
 */
package com.velravik.sdk.platform.result.v5.deviceinfo;

import java.util.List;

public class GetDeviceGalleryIdResult {
    public Response response;
    public static class Response { public List<Body> body; }
    public static class Body { public String device_id; public String gallery_id; public List<String> prev_gallery_ids; }
}
