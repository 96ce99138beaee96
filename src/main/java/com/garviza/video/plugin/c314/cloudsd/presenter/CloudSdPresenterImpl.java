/*
 * Asks the Velravik SDK's cloud service whether one device's cloud service is opened, and for the
 * device's cloud service list. Each result goes to the CloudSdView given at construction. Both
 * requests deliver on the Android main thread, so the view's callbacks may touch widgets. A failed
 * request still reaches the view, through the same callback, with a closed state or a null list.
 */
package com.garviza.video.plugin.c314.cloudsd.presenter;

import com.garviza.video.plugin.c314.cloudsd.view.CloudSdView;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.entity.cloud.DeviceChannel;
import com.velravik.sdk.platform.result.cloud.GetCVRsInfoResult;

import java.util.Collections;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/** Asks the cloud whether the device's cloud service is open and for its service list. */
public class CloudSdPresenterImpl implements CloudSdPresenter {
    /**
     * Receives every result and failure; it is fixed for the presenter's life.
     */
    private final CloudSdView view;

    public CloudSdPresenterImpl(CloudSdView view) {
        this.view = view;
    }

    @Override
    public void loadCloudState(final String deviceId) {
        // The request names a single DeviceChannel built from the device id and 1.
        Velravik.get().getCloudService().getCloudState(0, Collections.singletonList(new DeviceChannel(deviceId, 1)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map<String, CloudState>>() {
                    @Override
                    public void call(Map<String, CloudState> states) {
                        // A device missing from the returned map gives null, which is not OPENED,
                        // so it counts as closed.
                        view.onCloudOpenState(states.get(deviceId) == CloudState.OPENED);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error is shown to the view as a closed cloud service.
                        view.onCloudOpenState(false);
                    }
                });
    }

    @Override
    public void loadCvrInfo(String deviceId, int channelNo) {
        Velravik.get().getCloudService().getDeviceCVRInfo(0, deviceId, channelNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetCVRsInfoResult>() {
                    @Override
                    public void call(GetCVRsInfoResult result) {
                        view.onDeviceCVRInfo(result.getInfoList());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request is marked by null rather than an empty list, so
                        // onDeviceCVRInfo must accept null.
                        view.onDeviceCVRInfo(null);
                    }
                });
    }
}
