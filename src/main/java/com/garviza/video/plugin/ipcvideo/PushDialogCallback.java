/*
 * Acts as the upgrade view for the fragment. A no-upgrade result is ignored, and an upgrade prompt
 * is shown only while the app is in the foreground and no confirmDialog is already showing.
 */
package com.garviza.video.plugin.ipcvideo;

import app.VelravikApplication;

import com.garviza.video.plugin.c314.setting.upgrade.DeviceUpgradeView;
import com.zendanor.video.dialog.ConfirmDialog;

class PushDialogCallback implements DeviceUpgradeView {
  final SpecialVideoFragment1 fragment;

  PushDialogCallback(SpecialVideoFragment1 target) {
    this.fragment = target;
  }

  @Override
  public void onNoUpgrade() {
  }

  @Override
  public void showUpgradeDialog(final String title, final String content, String action) {
    if (fragment.confirmDialog != null && fragment.confirmDialog.isShowing()) {
      return;
    }

    if (VelravikApplication.isAppForeground()) {
      // Each prompt stores a fresh dialog in the fragment's field, so the isShowing check above
      // always sees the latest one.
      fragment.confirmDialog = ConfirmDialog.create(fragment.getContext()).setListener(new DeviceUpgradeDialogListener(this, content));
      fragment.confirmDialog.setContent(title, content, action);
      fragment.confirmDialog.show();
    }
  }
}
