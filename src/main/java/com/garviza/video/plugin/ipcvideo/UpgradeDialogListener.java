/*
 * Answers an upgrade prompt raised by IpcVideoFragment. OK launches the host app's device upgrade
 * activity by explicit component. Any other result cancels the upgrade through settingPresenter,
 * using the fragment's device id and the id given at construction. The dialog is dismissed in
 * every case.
 */
package com.garviza.video.plugin.ipcvideo;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.zendanor.video.dialog.ConfirmDialog;

class UpgradeDialogListener implements ConfirmDialog.ConfirmDialogCallback {
    final String deviceId;
    final IpcVideoFragment fragment;

    UpgradeDialogListener(IpcVideoFragment specialvideofragment2, String sourceDeviceId) {
        fragment = specialvideofragment2;
        deviceId = sourceDeviceId;
    }

    @Override
    public void onDialogResult(ConfirmDialog confirmDialog, View view, ConfirmDialog.ConfirmDialogResult confirmDialogResult) {
        if (confirmDialogResult == ConfirmDialog.ConfirmDialogResult.OK) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.smarthome", "com.huawei.smarthome.about.DeviceUpgradeActivity"));
            // Skipped when the fragment is detached, since getActivity() is then null.
            if (fragment.getActivity() != null) {
                fragment.getActivity().startActivity(intent);
            }
        } else {
            fragment.settingPresenter.cancelUpgrade(fragment.deviceId, deviceId);
        }
        confirmDialog.dismiss();
    }
}
