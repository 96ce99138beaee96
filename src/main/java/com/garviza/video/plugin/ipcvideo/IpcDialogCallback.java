/*
 * Option dialog callback that ignores which button was pressed and only dismisses the dialog; the
 * fragment field is not used here.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import com.zendanor.video.dialog.OptionDialog;

class IpcDialogCallback implements OptionDialog.OptionDialogCallback {
  final IpcVideoFragment fragment;

  IpcDialogCallback(IpcVideoFragment target) {
    this.fragment = target;
  }

  @Override
  public void onDialogClick(OptionDialog dialog, View btn, OptionDialog.OptionDialogResult okOrNo) {
    dialog.dismiss();
  }
}
