/*
 * Steps through a chain of overlay tips, one tap at a time, using the fragment's touchTargetView
 * as the current step. Each tap hides the current view and shows the next, in the order
 * slideGuideRl, pipFloatViewTip, firstTalkTip. After that the chain ends and the static
 * isGuideShowing flag is cleared.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import com.garviza.foundation.logger.Log;

class ClickInterceptListener implements View.OnClickListener {
  final SpecialVideoFragment1 fragment;
  ClickInterceptListener(SpecialVideoFragment1 target) {
    this.fragment = target;
  }

  @Override
  public void onClick(View v) {
    Log.d("SpecialVideoFragment1", "interceptClickListener,onClick()");
    if (fragment.touchTargetView == null) {
      SpecialVideoFragment1.isGuideShowing = false;
      return;
    }
    fragment.touchTargetView.setVisibility(View.GONE);
    if (fragment.touchTargetView == fragment.slideGuideRl) {
      //显示画中画提示
      fragment.pipFloatViewTip.setVisibility(View.VISIBLE);
      fragment.touchTargetView = fragment.pipFloatViewTip;
    } else if (fragment.touchTargetView == fragment.pipFloatViewTip) {
      // Positions the tip before it becomes visible, so it first appears in its final place.
      fragment.updateFirstTalkTipPosition();
      //显示首次通话提示
      fragment.firstTalkTip.setVisibility(View.VISIBLE);
      fragment.touchTargetView = fragment.firstTalkTip;
    } else {
      fragment.touchTargetView = null;
      SpecialVideoFragment1.isGuideShowing = false;
    }
  }
}
