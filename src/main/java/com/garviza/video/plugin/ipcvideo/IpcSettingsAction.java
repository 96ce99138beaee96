/*
 * Break-dialog callback that opens the settings screen for the fragment's deviceId once the user
 * confirms.
 */
package com.garviza.video.plugin.ipcvideo;

import com.garviza.video.plugin.c314.devicecompat.PluginLevel;
import com.garviza.video.plugin.c314.setting.SettingActivity;
import com.garviza.video.plugin.c314.setting.SettingForGDActivity;

class IpcSettingsAction implements IpcVideoFragment.BreakDialogCallback {
    final IpcVideoFragment fragment;

    IpcSettingsAction(IpcVideoFragment ipcVideoFragment) {
        this.fragment = ipcVideoFragment;
    }

    @Override
    public void onConfirmed() {
        // The plugin level chooses the screen: a level outside the first four opens
        // SettingActivity, and any other level opens SettingForGDActivity. Both get the same
        // activity and device id.
        if (PluginLevel.isLevelOutsideFirstFour()) {
            SettingActivity.start(this.fragment.getActivity(), this.fragment.deviceId);
        } else {
            SettingForGDActivity.start(this.fragment.getActivity(), this.fragment.deviceId);
        }
    }
}
