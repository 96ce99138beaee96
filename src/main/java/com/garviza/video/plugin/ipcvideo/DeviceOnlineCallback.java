/*
 * Handles the device check result for SpecialVideoFragment1. It reads the first info entry. When
 * that entry's online type is OFFLINE, it shows the first-offline toast and finishes the hosting
 * activity, so an offline device's video screen is closed.
 */
package com.garviza.video.plugin.ipcvideo;

import com.garviza.foundation.logger.Log;
import com.garviza.video.plugin.R;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.v5.DeviceAddOnlineInfo;
import com.velravik.sdk.platform.result.v5.deviceinfo.DeviceCheckIsAddResult;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.util.ToastUtil;

import rx.functions.Action1;

class DeviceOnlineCallback implements Action1<DeviceCheckIsAddResult> {
    final SpecialVideoFragment1 fragment;

    DeviceOnlineCallback(SpecialVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override // rx.functions.Action1
    public void call(DeviceCheckIsAddResult deviceCheckIsAddResult) {
        // Precondition: infos holds at least one entry, otherwise get(0) throws
        // IndexOutOfBoundsException.
        DeviceAddOnlineInfo deviceAddOnlineInfo = (DeviceAddOnlineInfo) deviceCheckIsAddResult.getInfos().get(0);
        Log.i("SpecialVideoFragment", "showVideoState  deviceCheckIsAddResult" + deviceCheckIsAddResult.getInfos().get(0));
        Log.d("SpecialVideoFragment", "showVideoState  deviceCheckIsAddResult" + deviceAddOnlineInfo.getOnlineType().toString());
        if (((DeviceAddOnlineInfo) deviceCheckIsAddResult.getInfos().get(0)).getOnlineType() == OnlineType.OFFLINE) {
            // The toast uses the application context, so it stays valid after the activity below
            // is finished.
            ToastUtil.showToast(BaseApplication.mContext, R.string.first_offline_tip);
            // Any online type other than OFFLINE leaves the screen open.
            this.fragment.getActivity().finish();
        }
    }
}
