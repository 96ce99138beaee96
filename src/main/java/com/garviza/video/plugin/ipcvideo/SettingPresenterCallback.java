package com.garviza.video.plugin.ipcvideo;


import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.upgrade.DeviceUpgradeView;
import com.zendanor.video.dialog.ConfirmDialog;
import com.zendanor.video.dialog.OptionDialog;

/**
 * The firmware-upgrade prompt on the live screen: OK opens the host's upgrade screen, cancel stops
 * offering this upgrade for the device.
 */
class SettingPresenterCallback implements DeviceUpgradeView {
    final IpcVideoFragment fragment;

    SettingPresenterCallback(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoUpgrade() {
    }

    @Override
    public void showUpgradeDialog(String title, String content, final String action) {
        if (fragment.getActivity() == null) {
            return;
        }
        OptionDialog dialog = ConfirmDialog.create(fragment.getActivity()).setListener(new UpgradeDialogListener(fragment, content))
                .setNegativeText(R.string.no).setPositiveText(R.string.yes);
        dialog.setContent(title, content, action);
        dialog.show();
    }
}
