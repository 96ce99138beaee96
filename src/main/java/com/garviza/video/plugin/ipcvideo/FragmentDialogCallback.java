/*
 * Routes an option dialog result to the fragment. OK calls onDialogConfirm, any other result
 * closes the page only when enterType is 2, and the dialog is always dismissed.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import com.zendanor.video.dialog.OptionDialog;

class FragmentDialogCallback implements OptionDialog.OptionDialogCallback {
  final SpecialVideoFragment fragment;

  FragmentDialogCallback(SpecialVideoFragment target) {
    this.fragment = target;
  }

  @Override
  public void onDialogClick(OptionDialog dialog, View btn, OptionDialog.OptionDialogResult okOrNo) {

    if (okOrNo == OptionDialog.OptionDialogResult.OK) {
      fragment.onDialogConfirm();
    } else {
      if (fragment.enterType == 2) {
        // Assumes SpecialVideoActivity hosts the fragment; any other host fails this cast.
        SpecialVideoActivity parent = (SpecialVideoActivity) fragment.getActivity();
        parent.finishPage();
      }
    }
    dialog.dismiss();
  }
}
