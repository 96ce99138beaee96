/*
 * Drives AccountPresenterImpl for one live screen. loadDevice stores the uuid and starts the
 * plug-device lookup, and the presenter answers through the IAccountView methods here, which
 * forward to LiveVideoView. Owned and shared devices go into DeviceCache before the view hears of
 * them. A device that belongs to others is offered for adding, one that may be the user's asks for
 * binding, and a role error asks for a new sign-in.
 */
package com.zendanor.video.main.presenter;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.velravik.sdk.cloud.v5.GetActivityServiceListResult;
import com.velravik.sdk.cloud.v5.promotions.PromotionDBManager;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.PlugDevInfo;
import com.zendanor.video.account.presenter.AccountPresenterImpl;
import com.zendanor.video.account.view.IAccountView;
import com.zendanor.video.main.view.LiveVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The main live screen's account and device requests. It runs AccountPresenterImpl (plug-device
 * chain, message check, promotions) and turns its IAccountView outcomes into LiveVideoView calls.
 */
public class DeviceSettingsManager implements IAccountView {
    private final LiveVideoView view;
    private final AccountPresenterImpl presenter;
    /**
     * Set by loadDevice and read by the bind, add and re-login callbacks; if those run before any
     * loadDevice call, they pass null.
     */
    private String uuid;

    public DeviceSettingsManager(LiveVideoView view, PromotionDBManager promotionDBManager) {
        this.view = view;
        this.presenter = new AccountPresenterImpl(this, promotionDBManager);
    }

    /** Resolves the host's device id to the platform device and how it relates to the user. */
    public void loadDevice(String uuid) {
        this.uuid = uuid;
        view.showLoading();
        PlugDevInfo info = new PlugDevInfo();
        info.setDevice_id(uuid);
        List<PlugDevInfo> infos = new ArrayList<>();
        infos.add(info);
        // The lookup covers one device, the uuid, wrapped in a one-item PlugDevInfo list.
        presenter.getPlugDeviceInfo(1, uuid, null, 0, null, null, "1", "1", uuid, infos);
    }

    /** Asks whether the device has messages (the red dot of the message tab). */
    public void requestDeviceInfo(String uuid) {
        presenter.checkDevMessage(deviceId(uuid));
    }

    public void requestActivityServices(String uuid, String countryCode) {
        presenter.getCloudActivity(deviceId(uuid), countryCode);
    }

    /**
     * Prefers the host's device id when the application has one and falls back to the given uuid.
     * Message, promotion and add-device requests may therefore use a different id than loadDevice.
     */
    private static String deviceId(String uuid) {
        String id = VelravikApplication.get().getHostDeviceId();
        return id != null ? id : uuid;
    }

    private void onDevice(Device device) {
        // Caching before the view is told lets code that runs from onDeviceInfo look the device up
        // in DeviceCache.
        DeviceCache.getInstance().addDevice(device);
        view.onDeviceInfo(device);
    }

    @Override
    public void onGetVelravikToken(String trdCloudToken) {
    }

    @Override
    public void hideloading(String deviceId) {
        view.onDeviceLoaded();
    }

    @Override
    public void onNetError() {
        // Every network failure shows the same timeout text, whichever request failed.
        view.onRequestFailed(VelravikApplication.get().getString(R.string.net_time_out_failed));
    }

    @Override
    public void onInitView() {
    }

    @Override
    public void onGetPlugDeviceIsMy(Device device) {
        onDevice(device);
    }

    @Override
    public void onGetPlugDeviceMaybeMy(String ownerAccount) {
        view.onNeedBind(uuid);
    }

    @Override
    public void onGetPlugDeviceIsOthers(String owner, boolean isThirdName) {
        // Always passes recreate=false; the owner name and isThirdName are ignored.
        view.onAddDevice(deviceId(uuid), false);
    }

    @Override
    public void onGetPlugDeviceIsShare(Device device) {
        onDevice(device);
    }

    @Override
    public void onFirstDeviceOffline() {
        view.onDeviceDisconnected();
    }

    @Override
    public void onDeviceShareError() {
        view.onLoginError(VelravikApplication.get().getString(R.string.error_plug_device));
    }

    @Override
    public void onRoleError() {
        view.onReLogin(uuid);
    }

    @Override
    public void onErrorGetPlugDevice(String message) {
        view.onLoginError(message);
    }

    @Override
    public void onNewMessage(boolean hasNew) {
        view.onRedDotChanged(hasNew);
    }

    @Override
    public void showCloudActivityDialog(GetActivityServiceListResult.ActivityService activityService) {
        view.onActivityService(activityService);
    }
}
