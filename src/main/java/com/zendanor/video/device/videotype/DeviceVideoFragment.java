package com.zendanor.video.device.videotype;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.zendanor.video.base.context.BaseFragment;
import com.zendanor.video.device.constant.VideoDataType;

/** Base of a whole-device video page hosted by the launcher activity. */
public abstract class DeviceVideoFragment extends BaseFragment {
    public String deviceId;
    protected VideoDataType connectType;
    public Device currentDevice;
    protected View rootView;
    public int orientation = Configuration.ORIENTATION_PORTRAIT;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setConnectType(VideoDataType connectType) {
        this.connectType = connectType;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        orientation = context.getResources().getConfiguration().orientation;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDevice();
        onReady();
    }

    /** Loads the device from the cache. */
    protected void initDevice() {
        currentDevice = DeviceCache.getInstance().getDevice(deviceId);
    }

    /** Returns true when the page consumed the back press. */
    public boolean onBackPressed() {
        return false;
    }

    /** The host's data (role, permissions) arrived: lay the page out for it. */
    public abstract void syncAppendData();

    protected abstract void onReady();

    public abstract boolean isTalkAllowed();

    public abstract boolean canPlayInBackground();
}
