/*
 * Binds the controller view's fields to child views of a source view, and clears them again. The
 * constructor looks up each field by resource id. Unbind nulls the same fields and drops the
 * target, so the two methods must list the same fields. Calling unbind a second time fails,
 * because the target is already null.
 */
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
 * T lets this binding serve FunctionControllerView or any subclass of it; target is non-null only
 * between construction and unbind.
 */
public class FunctionControllerView_ViewBinding<T extends FunctionControllerView> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws IllegalStateException when the id is missing from source or the view has a
   * different class, and the quoted field name goes into that message. It must run on the UI
   * thread, after source holds the ids below.
   */
  @UiThread
  public FunctionControllerView_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text is used only in the error message, so it has to be kept in step with the
    // field name by hand when either is renamed.
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager2'", ForbidScrollViewPager.class);
    target.dotView = Utils.findRequiredViewAsType(source, R.id.dot_view, "field 'dotView'", DotView.class);
    target.page0Layout = Utils.findRequiredViewAsType(source, R.id.rl_center_0, "field 'page0Layout'", RelativeLayout.class);
    target.page1Layout = Utils.findRequiredViewAsType(source, R.id.rl_center_1, "field 'page1Layout'", RelativeLayout.class);
    target.screenshotLayout = Utils.findRequiredViewAsType(source, R.id.rl_screenshot, "field 'screenshotLayout'", RelativeLayout.class);
    target.screenshotButton = Utils.findRequiredViewAsType(source, R.id.btn_screenshot, "field 'screenshotButton'", ImageView.class);
    target.screenshotLabel = Utils.findRequiredViewAsType(source, R.id.tv_screenshot, "field 'screenshotLabel'", TextView.class);
    target.talkLayout = Utils.findRequiredViewAsType(source, R.id.rl_talk, "field 'talkLayout'", RelativeLayout.class);
    target.talkLabel = Utils.findRequiredViewAsType(source, R.id.tv_talk, "field 'talkLabel'", TextView.class);
    target.recordLayout = Utils.findRequiredViewAsType(source, R.id.rl_record, "field 'recordLayout'", RelativeLayout.class);
    target.recordLabel = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'recordLabel'", TextView.class);
    // ptzLayout and ptzIcon are bound from the yaokong ids, so renaming a field or an id means
    // updating the other side by hand.
    target.ptzLayout = Utils.findRequiredViewAsType(source, R.id.rl_yaokong, "field 'ptzLayout'", RelativeLayout.class);
    target.ptzLabel = Utils.findRequiredViewAsType(source, R.id.tv_ptz, "field 'ptzLabel'", TextView.class);
    target.multiScreenLayout = Utils.findRequiredViewAsType(source, R.id.rl_mult_screen, "field 'multiScreenLayout'", RelativeLayout.class);
    target.multiScreenButton = Utils.findRequiredViewAsType(source, R.id.btn_multi_screen, "field 'multiScreenButton'", ImageView.class);
    target.multiScreenLabel = Utils.findRequiredViewAsType(source, R.id.tv_multi_screen, "field 'multiScreenLabel'", TextView.class);
    target.pspLayout = Utils.findRequiredViewAsType(source, R.id.rl_psp_point, "field 'pspLayout'", RelativeLayout.class);
    target.pspLabel = Utils.findRequiredViewAsType(source, R.id.tv_psp, "field 'pspLabel'", TextView.class);
    target.dormancyLayout = Utils.findRequiredViewAsType(source, R.id.rl_dormancy, "field 'dormancyLayout'", RelativeLayout.class);
    target.dormancyButton = Utils.findRequiredViewAsType(source, R.id.btn_dormancy, "field 'dormancyButton'", ImageView.class);
    target.dormancyLabel = Utils.findRequiredViewAsType(source, R.id.tv_dormancy, "field 'dormancyLabel'", TextView.class);
    target.talkIcon = Utils.findRequiredViewAsType(source, R.id.iv_talk, "field 'talkIcon'", ImageView.class);
    target.recordIcon = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'recordIcon'", ImageView.class);
    target.ptzIcon = Utils.findRequiredViewAsType(source, R.id.iv_yaokong, "field 'ptzIcon'", ImageView.class);
    target.pspIcon = Utils.findRequiredViewAsType(source, R.id.iv_psp, "field 'pspIcon'", ImageView.class);
    // viewPager here is a RelativeLayout bound from rl_screenshot_, separate from viewPager2
    // above; the ids ending in an underscore in these three lines are distinct from rl_screenshot,
    // rl_record and iv_record.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.rl_screenshot_, "field 'viewPager'", RelativeLayout.class);
    target.cloudSdRecordLayout = Utils.findRequiredViewAsType(source, R.id.rl_record_, "field 'cloudSdRecordLayout'", RelativeLayout.class);
    target.cloudSdRecordIcon = Utils.findRequiredViewAsType(source, R.id.iv_record_, "field 'cloudSdRecordIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the null check and the clearing below work on one reference.
    T target = this.target;
    // A second unbind lands here, since the last step sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the controller's references to its child views, so code that reads
    // these fields after unbind sees null.
    target.viewPager2 = null;
    target.dotView = null;
    target.page0Layout = null;
    target.page1Layout = null;
    target.screenshotLayout = null;
    target.screenshotButton = null;
    target.screenshotLabel = null;
    target.talkLayout = null;
    target.talkLabel = null;
    target.recordLayout = null;
    target.recordLabel = null;
    target.ptzLayout = null;
    target.ptzLabel = null;
    target.multiScreenLayout = null;
    target.multiScreenButton = null;
    target.multiScreenLabel = null;
    target.pspLayout = null;
    target.pspLabel = null;
    target.dormancyLayout = null;
    target.dormancyButton = null;
    target.dormancyLabel = null;
    target.talkIcon = null;
    target.recordIcon = null;
    target.ptzIcon = null;
    target.pspIcon = null;
    target.viewPager = null;
    target.cloudSdRecordLayout = null;
    target.cloudSdRecordIcon = null;

    // Clearing target last makes unbind one-shot; @CallSuper requires overriding subclasses to
    // call this method so that the fields above are still cleared.
    this.target = null;
  }
}
