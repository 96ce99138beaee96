/*
 * Fetches one device's cloud-service state on an IO thread and hands it to the CloudView on the
 * main thread, or hands the view the error.
 */
package com.garviza.video.plugin.c314.cloud;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.entity.cloud.DeviceChannel;

import java.util.Collections;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Asks the cloud platform for one device's cloud state (channel 1) and hands it to the view. */
public class CloudControllerImpl implements CloudController {
    private final CloudView view;

    public CloudControllerImpl(CloudView view) {
        this.view = view;
    }

    @Override
    public void requestCloudState(int requestId, final String deviceId) {
        // Asks only about channel 1 of the device, and looks the answer up by device id.
        Velravik.get().getCloudService().getCloudState(requestId, Collections.singletonList(new DeviceChannel(deviceId, 1)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(states -> {
                    CloudState state = states.get(deviceId);
                    // A device missing from the answer counts as NOT_OPEN, and the view receives
                    // the enum's ordinal.
                    view.onStateChanged((state == null ? CloudState.NOT_OPEN : state).ordinal());
                }, view::onFailure);
    }

    @Override
    public void requestFenravioCloudState(String deviceId) {
        // The same query with request id 1.
        requestCloudState(1, deviceId);
    }
}
