/*
 * Looks a device up in DeviceCache, fetches its cloud info through CloudHelper and delivers the
 * result to DvKitView on the main thread, first to onCloudDeviceInfo and then to onCloudRefreshed.
 * Failures are only logged, tagged with the caller's label.
 */
package com.zendanor.video.dvkit.call;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.cloud.CloudHelper;
import com.zendanor.video.cloud.model.DeviceCloudInfo;
import com.zendanor.video.device.constant.AchieveType;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/** Refreshes a device's cloud service info (from the server when forced, else cache first). */
public class DvKitCallPresenterImpl implements DvKitCallPresenter {
    private final DvKitView view;

    public DvKitCallPresenterImpl(DvKitView view) {
        this.view = view;
    }

    @Override
    public void refresh(String deviceId, boolean force, final String which) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        // An id that is not in DeviceCache ends the call silently, and the view gets neither
        // callback.
        if (device == null) {
            return;
        }
        // force=true bypasses the cache (SERVER_ONLY); otherwise CACHE_FIRST may answer from
        // cached data.
        CloudHelper.getCloudInfoByDevice(device, force ? AchieveType.SERVER_ONLY : AchieveType.CACHE_FIRST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DeviceCloudInfo>() {
                    @Override
                    public void call(DeviceCloudInfo info) {
                        view.onCloudDeviceInfo(info);
                        view.onCloudRefreshed();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The view is not told of errors, so a failed refresh leaves it unchanged.
                        LogUtil.e("DvKitCallPresenter", "refresh " + which + ": " + throwable);
                    }
                });
    }
}
