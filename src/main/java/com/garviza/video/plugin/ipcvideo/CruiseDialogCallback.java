/*
 * Handles the answer to an option dialog. OK opens TimingCruiseActivity for the fragment's static
 * deviceId, and any other result only closes the dialog. The dialog is dismissed in both cases.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import com.garviza.video.plugin.c314.setting.cruise.TimingCruiseActivity;
import com.zendanor.video.dialog.OptionDialog;

class CruiseDialogCallback implements OptionDialog.OptionDialogCallback {
  final SpecialVideoFragment1 fragment;

  CruiseDialogCallback(SpecialVideoFragment1 target) {
    this.fragment = target;
  }

  @Override
  public void onDialogClick(OptionDialog dialog, View btn, OptionDialog.OptionDialogResult okOrNo) {
    if (okOrNo == OptionDialog.OptionDialogResult.OK) {
      TimingCruiseActivity.start(fragment.getActivity(), SpecialVideoFragment1.deviceId);
    }
    dialog.dismiss();
  }
}
