package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.platform.cache.UserCache;
import com.zendanor.video.dialog.OptionDialog;
import com.zendanor.video.util.ErrorReporter;

/**
 * On OK, marks the cached user as logged out and calls the error reporter. Any other result only
 * closes the dialog.
 */
class LogoutDialogCallback implements OptionDialog.OptionDialogCallback {
  final SpecialVideoActivity activity;

  LogoutDialogCallback(SpecialVideoActivity target) {
    this.activity = target;
  }

  @Override
  public void onDialogClick(OptionDialog dialog, View btn, OptionDialog.OptionDialogResult okOrNo) {

    if (okOrNo == OptionDialog.OptionDialogResult.OK) {
      Log.d("SpecialVideoActivity", "onBackPressed erro !");
      // Assumes the cache holds a user.
      UserCache.getCache().getUser().setLogin(false);
      ErrorReporter.report();
    }
    dialog.dismiss();
  }
}
