/*
 * Applies a fetched message-push switch result to the fragment. When the result says a setting
 * exists, its push value is stored in isLandscape and applied through setSmarthomeNotification;
 * otherwise notification is set to off.
 */
package com.garviza.video.plugin.ipcvideo;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.platform.result.v5.push.GetMsgPushSwitchResult;

import rx.functions.Action1;

class PushSwitchCallback implements Action1<GetMsgPushSwitchResult> {
  final SpecialVideoFragment1 fragment;
  PushSwitchCallback(SpecialVideoFragment1 target) {
    this.fragment = target;
  }

  @Override
  public void call(GetMsgPushSwitchResult getMsgPushSwitchResult) {
    // A null result changes nothing and skips the log.
    if (getMsgPushSwitchResult == null) {

      return;
    }

    if (getMsgPushSwitchResult.isSetMsg()) {
      fragment.isLandscape = getMsgPushSwitchResult.isPushMsg();
      fragment.setSmarthomeNotification(fragment.isLandscape);
    } else {
      fragment.setSmarthomeNotification(false);
    }
    Log.e("velravik-push", "start status : " + fragment.isLandscape);
  }
}
