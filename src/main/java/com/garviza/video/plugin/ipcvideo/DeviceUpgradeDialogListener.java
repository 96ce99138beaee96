/*
 * Answers a device upgrade prompt raised from PushDialogCallback. OK opens the host app's upgrade
 * activity by explicit component name, any other result cancels the upgrade through the settings
 * presenter, and the dialog is dismissed in every case.
 */
package com.garviza.video.plugin.ipcvideo;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.zendanor.video.dialog.ConfirmDialog;

class DeviceUpgradeDialogListener implements ConfirmDialog.ConfirmDialogCallback {
    final String deviceId;
    final PushDialogCallback outer;

    DeviceUpgradeDialogListener(PushDialogCallback callback, String sourceDeviceId) {
        outer = callback;
        deviceId = sourceDeviceId;
    }

    @Override
    public void onDialogResult(ConfirmDialog confirmDialog, View view, ConfirmDialog.ConfirmDialogResult confirmDialogResult) {
        if (confirmDialogResult == ConfirmDialog.ConfirmDialogResult.OK) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.smarthome", "com.huawei.smarthome.about.DeviceUpgradeActivity"));
            // getActivity() returns null once the fragment is detached, so the launch is skipped
            // then.
            if (outer.fragment.getActivity() != null) {
                outer.fragment.getActivity().startActivity(intent);
            }
        } else {
            // Passes the fragment's static device id together with the id given at construction.
            outer.fragment.settingPresenter.cancelUpgrade(SpecialVideoFragment1.deviceId, deviceId);
        }
        confirmDialog.dismiss();
    }
}
