package com.garviza.video.plugin.c314.control.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;
import com.zendanor.video.device.activity.ForbidScrollViewPager;

/**
 * Fills the view fields of a FunctionControllerView from its layout, and clears them again in
 * unbind(), which may run only once.
 */
public class FunctionControllerView_ViewBinding<T extends FunctionControllerView> implements Unbinder {
  protected T target;

  @UiThread
  public FunctionControllerView_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ForbidScrollViewPager.class);
    target.mDotView = Utils.findRequiredViewAsType(source, R.id.dot_view, "field 'mDotView'", DotView.class);
    target.mRlCenter_0 = Utils.findRequiredViewAsType(source, R.id.rl_center_0, "field 'mRlCenter_0'", RelativeLayout.class);
    target.mRlCenter_1 = Utils.findRequiredViewAsType(source, R.id.rl_center_1, "field 'mRlCenter_1'", RelativeLayout.class);
    target.mRlScreenshot = Utils.findRequiredViewAsType(source, R.id.rl_screenshot, "field 'mRlScreenshot'", RelativeLayout.class);
    target.mScreenShotImg = Utils.findRequiredViewAsType(source, R.id.btn_screenshot, "field 'mScreenShotImg'", ImageView.class);
    target.mScreenShotTv = Utils.findRequiredViewAsType(source, R.id.tv_screenshot, "field 'mScreenShotTv'", TextView.class);
    target.mRlTalk = Utils.findRequiredViewAsType(source, R.id.rl_talk, "field 'mRlTalk'", RelativeLayout.class);
    target.mTalkTv = Utils.findRequiredViewAsType(source, R.id.tv_talk, "field 'mTalkTv'", TextView.class);
    target.mRlRecord = Utils.findRequiredViewAsType(source, R.id.rl_record, "field 'mRlRecord'", RelativeLayout.class);
    target.mRecordTv = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'mRecordTv'", TextView.class);
    // mRlPtz and mIvPtz are bound from the yaokong ids, so renaming a field or an id means
    // updating the other side by hand.
    target.mRlPtz = Utils.findRequiredViewAsType(source, R.id.rl_yaokong, "field 'mRlPtz'", RelativeLayout.class);
    target.mPtzTv = Utils.findRequiredViewAsType(source, R.id.tv_ptz, "field 'mPtzTv'", TextView.class);
    target.mRlMultScreen = Utils.findRequiredViewAsType(source, R.id.rl_mult_screen, "field 'mRlMultScreen'", RelativeLayout.class);
    target.mMultiScreenImg = Utils.findRequiredViewAsType(source, R.id.btn_multi_screen, "field 'mMultiScreenImg'", ImageView.class);
    target.mMultiScreenTv = Utils.findRequiredViewAsType(source, R.id.tv_multi_screen, "field 'mMultiScreenTv'", TextView.class);
    target.mRlPspPoint = Utils.findRequiredViewAsType(source, R.id.rl_psp_point, "field 'mRlPspPoint'", RelativeLayout.class);
    target.mPspTv = Utils.findRequiredViewAsType(source, R.id.tv_psp, "field 'mPspTv'", TextView.class);
    target.mRlDormancy = Utils.findRequiredViewAsType(source, R.id.rl_dormancy, "field 'mRlDormancy'", RelativeLayout.class);
    target.mDormancyIv = Utils.findRequiredViewAsType(source, R.id.btn_dormancy, "field 'mDormancyIv'", ImageView.class);
    target.mDormancyTv = Utils.findRequiredViewAsType(source, R.id.tv_dormancy, "field 'mDormancyTv'", TextView.class);
    target.mIvTalk = Utils.findRequiredViewAsType(source, R.id.iv_talk, "field 'mIvTalk'", ImageView.class);
    target.mIvRecord = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'mIvRecord'", ImageView.class);
    target.mIvPtz = Utils.findRequiredViewAsType(source, R.id.iv_yaokong, "field 'mIvPtz'", ImageView.class);
    target.mIvPsp = Utils.findRequiredViewAsType(source, R.id.iv_psp, "field 'mIvPsp'", ImageView.class);
    // These three ids end in an underscore and are separate from rl_screenshot, rl_record and
    // iv_record, so each field gets its own view.
    target.mRlScreenshot_cloudOrSd = Utils.findRequiredViewAsType(source, R.id.rl_screenshot_, "field 'mRlScreenshot_cloudOrSd'", RelativeLayout.class);
    target.mRlRecord_cloudOrSd = Utils.findRequiredViewAsType(source, R.id.rl_record_, "field 'mRlRecord_cloudOrSd'", RelativeLayout.class);
    target.mIvRecord_cloudOrSd = Utils.findRequiredViewAsType(source, R.id.iv_record_, "field 'mIvRecord_cloudOrSd'", ImageView.class);
  }

  /**
   * Subclasses that override unbind() must call super so that these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here, so the target keeps no views after
    // unbinding. A new field needs a matching line in both places.
    target.mViewPager = null;
    target.mDotView = null;
    target.mRlCenter_0 = null;
    target.mRlCenter_1 = null;
    target.mRlScreenshot = null;
    target.mScreenShotImg = null;
    target.mScreenShotTv = null;
    target.mRlTalk = null;
    target.mTalkTv = null;
    target.mRlRecord = null;
    target.mRecordTv = null;
    target.mRlPtz = null;
    target.mPtzTv = null;
    target.mRlMultScreen = null;
    target.mMultiScreenImg = null;
    target.mMultiScreenTv = null;
    target.mRlPspPoint = null;
    target.mPspTv = null;
    target.mRlDormancy = null;
    target.mDormancyIv = null;
    target.mDormancyTv = null;
    target.mIvTalk = null;
    target.mIvRecord = null;
    target.mIvPtz = null;
    target.mIvPsp = null;
    target.mRlScreenshot_cloudOrSd = null;
    target.mRlRecord_cloudOrSd = null;
    target.mIvRecord_cloudOrSd = null;

    // Clearing the target makes any later unbind() fail the check above.
    this.target = null;
  }
}
