package com.zendanor.video.settings.device;

import app.VelravikApplication;

import com.garviza.video.plugin.c314.devicecompat.PluginLevel;
import com.garviza.video.plugin.c314.setting.carema.DevStatusPresenterImpl;
import com.garviza.video.plugin.c314.setting.carema.DevStatusView;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceShareDelResult;
import com.zendanor.video.cloud.model.DeviceCloudInfo;
import com.zendanor.video.settings.callback.DeviceSettingCallback;
import com.zendanor.video.settings.presenter.SettingPresenterImpl;
import com.zendanor.video.settings.rename.RenameView;
import com.zendanor.video.settings.rename.presenter.RenamePresenterImpl;
import com.zendanor.video.settings.view.SettingView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The settings screen's device actions: rename through the host, delete or leave a shared device,
 * the camera switch (device status on channel 1) and the alarm settings. Each runs on the
 * presenter that already does the job and reports to the DeviceSettingCallback.
 */
public class DeviceSettingsPresenter implements SettingView, RenameView, DevStatusView {
    private final DeviceSettingCallback callback;
    private final SettingPresenterImpl settings = new SettingPresenterImpl(this);
    private final DevStatusPresenterImpl status = new DevStatusPresenterImpl(this);

    public DeviceSettingsPresenter(DeviceSettingCallback callback) {
        this.callback = callback;
    }

    public void renameDevice(String deviceId, String name) {
        new RenamePresenterImpl(this).reName(deviceId, name);
    }

    public void deleteDevice(String deviceId) {
        settings.deleteDevice(deviceId);
    }

    /** Removes a device shared with this user from the user's list. */
    public void removeSharedDevice(String deviceId) {
        Velravik.get().getDeviceInfoService().delSharedDevice(1, deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserDeviceShareDelResult>() {
                    @Override
                    public void call(UserDeviceShareDelResult result) {
                        callback.hideLoading();
                        callback.onReceiverDeleted(deviceId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        callback.hideLoading();
                        callback.onReceiverDeleteFailed(String.valueOf(e.getMessage()));
                    }
                });
    }

    /** The switch is on when the camera sleeps (status 1) on level-supported plug-ins, else when it is awake. */
    public void setCameraSwitch(String deviceId, boolean on) {
        status.setDevStatus(deviceId, on == PluginLevel.isLevelSupported() ? 1 : 0);
    }

    public void loadDeviceSettings(String deviceId, int channelNo) {
        settings.loadSecurityState(deviceId, channelNo);
    }

    @Override
    public void onRenameSucc(String newName) {
        VelravikApplication.get().setDeviceName(newName);
        callback.onNameChanged(newName);
    }

    @Override
    public void onRenameFail(String code) {
        callback.onNameChangeFailed(code);
    }

    @Override
    public void onBindServiceFail() {
        callback.onNameChangeFailed("bind service failed");
    }

    @Override
    public void onDeviceDeleted() {
        callback.onDeviceDeleted();
    }

    @Override
    public void onHuaweiDeleteFail(String code) {
        callback.hideLoading();
        callback.onDeviceDeleteFailed(code);
    }

    @Override
    public void onGetSecurityState(boolean on) {
        callback.onSettingsLoaded();
    }

    @Override
    public void onSetDevStatus(int state) {
        callback.onCameraStateSet();
    }

    @Override
    public void onSetDevError(String msg) {
        callback.onCameraSwitchFailed(String.valueOf(msg));
    }

    @Override
    public void onGetDevStatus(int state) {
    }

    @Override
    public void onGetHasPush(boolean hasPush) {
    }

    @Override
    public void onHandleCloudInfo(DeviceCloudInfo info) {
    }

    @Override
    public void onClearDeviceDataSuccess() {
    }

    @Override
    public void onClearDeviceDataFail() {
    }
}
