package com.garviza.video.plugin.ipcvideo;

import com.garviza.foundation.logger.Log;
import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.psp.control.PtzControlHelper;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.util.ToastUtil;

/** PTZ results on the live screen: the end of travel and calibration get a toast. */
class PtzCallback implements PtzControlHelper.PtzListener {
    final IpcVideoFragment fragment;

    PtzCallback(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPtzSuccess() {
        Log.d(IpcVideoFragment.TAG, "ptz stopped");
    }

    @Override
    public void onPtzBorder() {
        ToastUtil.showToast(BaseApplication.mContext, R.string.ptz_border);
    }

    @Override
    public void onPtzError(int code) {
        if (code == 20184 || code == 20185) {
            ToastUtil.showToast(BaseApplication.mContext, R.string.setting_pan_tilt_calibrating_calibrating);
        }
    }
}
