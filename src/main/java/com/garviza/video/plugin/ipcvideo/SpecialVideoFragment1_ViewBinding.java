/*
 * Binds SpecialVideoFragment1's views from its layout. The constructor looks up each required view
 * by id, stores it in the fragment's fields and wires the capture thumbnail's click. unbind clears
 * those fields and the listener, and it may run only once per binding.
 */
package com.garviza.video.plugin.ipcvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.garviza.video.plugin.c314.message.widget.RoundImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class SpecialVideoFragment1_ViewBinding<T extends SpecialVideoFragment1> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the capture thumbnail's click listener.
   */
  private View view0;

  @UiThread
  public SpecialVideoFragment1_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and click method in that error.
    view = Utils.findRequiredView(source, R.id.capture_thumb, "field 'captureThumb' and method 'onClcikCaptureThumb'");
    target.captureThumb = Utils.castView(view, R.id.capture_thumb, "field 'captureThumb'", RoundImageView.class);
    view0 = view;
    // Taps on the thumbnail reach the fragment through CaptureThumbClickListener, which holds both
    // this binding and the target.
    view.setOnClickListener(new CaptureThumbClickListener(this, target));
    target.captureThumbBg = Utils.findRequiredViewAsType(source, R.id.capture_thumb_bg, "field 'captureThumbBg'", RelativeLayout.class);
    target.captureThumbRl = Utils.findRequiredViewAsType(source, R.id.capture_thumb_rl, "field 'captureThumbRl'", RelativeLayout.class);
    target.tvCaptureThumb = Utils.findRequiredViewAsType(source, R.id.tv_capture_tip, "field 'tvCaptureThumb'", TextView.class);
    target.llVideoPlayerControl = Utils.findRequiredViewAsType(source, R.id.ll_video_player_control, "field 'llVideoPlayerControl'", RelativeLayout.class);
    target.firstTalkTip = Utils.findRequiredViewAsType(source, R.id.rl_talk_layout_tip, "field 'firstTalkTip'", TextView.class);
    target.pipFloatViewTip = Utils.findRequiredViewAsType(source, R.id.btn_huazhonghua_tip, "field 'pipFloatViewTip'", TextView.class);
    target.slideGuideRl = Utils.findRequiredViewAsType(source, R.id.slide_guide_layout, "field 'slideGuideRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.captureThumb = null;
    target.captureThumbBg = null;
    target.captureThumbRl = null;
    target.tvCaptureThumb = null;
    target.llVideoPlayerControl = null;
    target.firstTalkTip = null;
    target.pipFloatViewTip = null;
    target.slideGuideRl = null;

    // Removing the listener drops its reference to the fragment.
    view0.setOnClickListener(null);
    view0 = null;

    this.target = null;
  }
}
