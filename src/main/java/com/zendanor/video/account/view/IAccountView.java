/*
 * Plug-device ownership arrives as one of four callbacks: the device is mine, maybe mine with the
 * owner's account, someone else's with a third-party-name flag, or shared with me. Loading is
 * hidden per device id, and errors come as separate callbacks.
 */
package com.zendanor.video.account.view;

import com.velravik.sdk.cloud.v5.GetActivityServiceListResult;
import com.velravik.sdk.platform.entity.device.Device;

/** Told of the token exchange, the plug device's ownership, new messages and promotions. */
public interface IAccountView {
    void onGetVelravikToken(String trdCloudToken);

    void hideloading(String deviceId);

    void onNetError();

    void onInitView();

    void onGetPlugDeviceIsMy(Device device);

    void onGetPlugDeviceMaybeMy(String ownerAccount);

    void onGetPlugDeviceIsOthers(String owner, boolean isThirdName);

    void onGetPlugDeviceIsShare(Device device);

    void onFirstDeviceOffline();

    void onDeviceShareError();

    void onRoleError();

    void onErrorGetPlugDevice(String message);

    void onNewMessage(boolean hasNew);

    void showCloudActivityDialog(GetActivityServiceListResult.ActivityService activityService);
}
