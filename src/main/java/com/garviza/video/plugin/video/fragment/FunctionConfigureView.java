/*
 * Receives configuration callbacks on behalf of FunctionFragment: loading ends on start, on
 * completion or on a failed setting, and the calibration state switches the pane.
 */
package com.garviza.video.plugin.video.fragment;

import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.settings.configure.view.ConfigureCalibrationView;
import com.zendanor.video.settings.configure.view.ConfigureDeviceView;
import com.zendanor.video.util.ToastUtil;

/** The function pane's calibration (started from the PSP tips): the pane is disabled while it runs. */
class FunctionConfigureView implements ConfigureDeviceView, ConfigureCalibrationView {
    final FunctionFragment fragment;

    FunctionConfigureView(FunctionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStarted() {
        fragment.dismissLoading();
    }

    @Override
    public void onCompleted() {
        fragment.dismissLoading();
    }

    @Override
    public void onDetectCalibration(Boolean state) {
        // A null state counts as not calibrating, so a missing value never leaves the pane
        // disabled.
        fragment.setCalibrating(Boolean.TRUE.equals(state));
    }

    @Override
    public void onLedState(int state) {
    }

    @Override
    public void onLedStateLoaded(int state) {
    }

    @Override
    public void onLedSwitchFailed(String message) {
    }

    @Override
    public void onConfigSetFailed(String message) {
        // On a failed setting the loading ends first, then the message is shown as a toast through
        // the application context, which does not need the fragment to be attached.
        fragment.dismissLoading();
        ToastUtil.showToast(BaseApplication.mContext, message);
    }

    @Override
    public void onAlarmSetFailed(String message) {
    }
}
