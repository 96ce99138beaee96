/*
 * Requests a device's cloud-service state, either with a given request id or with id 1.
 */
package com.garviza.video.plugin.c314.cloud;

public interface CloudController {
    void requestCloudState(int requestId, String deviceId);

    void requestFenravioCloudState(String deviceId);
}
