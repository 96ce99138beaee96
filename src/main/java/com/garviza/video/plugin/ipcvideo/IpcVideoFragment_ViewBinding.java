/*
 * Connects an IpcVideoFragment to its inflated layout. The constructor looks up each view by id,
 * stores it in the matching fragment field, and attaches click listeners that call the fragment's
 * handler methods; unbind undoes all of this. Lookups are strict, so a missing id or a view of the
 * wrong class fails at bind time, and the quoted field or method text names what was expected.
 * Bind once per view creation and unbind once when the views go away.
 */
package com.garviza.video.plugin.ipcvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.fenravio.libijkplayer.widget.VideoPlayer;
import com.garviza.video.plugin.c314.control.view.FunctionControllerView;
import com.garviza.video.plugin.c314.control.view.PaneContainerView;
import com.garviza.video.plugin.c314.widget.BadgeView;
import com.zendanor.video.widget.timerule.TimeRuleViewHor;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

/**
 * T lets the bound target keep the type of a subclass of IpcVideoFragment.
 */
public class IpcVideoFragment_ViewBinding<T extends IpcVideoFragment> implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Views that received a click listener, kept only so unbind can remove it. Several are the same
   * views stored on the fragment, such as the return-to-live button and both capture thumb views.
   */
  private View viewTvReturnToLiveFab;
  private View viewCaptureThumbRlVer;
  private View viewCaptureThumbVer;
  private View viewIvDayLeft;
  private View viewIvSetting;
  private View viewIvBack;
  private View viewRlCloudJump;
  private View viewCloudNotOpenBtn;
  private View viewCloudExpiredBtn;
  private View viewTvOpenYunfuwu;
  private View viewRlGuardJump;
  private View viewTvNpsLater;
  private View viewTvNpsNow;
  private View viewBtnNps;
  private View viewIvDismiss;
  private View viewTvDay;
  private View viewIvDayRight;
  private View viewIvCloud;
  private View viewIvSd;
  private View viewCloudWatchAgain;

  /**
   * Must run on the main thread, since it touches views and sets listeners.
   */
  @UiThread
  public IpcVideoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // One reused local holds each looked-up view before it is saved in its private field.
    View view;
    // findRequiredViewAsType both finds the view and casts it to the given class; if either step
    // fails it throws, naming the field from the text argument.
    target.btn_nps = Utils.findRequiredViewAsType(source, R.id.btn_nps, "field 'btn_nps'", BadgeView.class);
    // Field names often differ from ids, for example captureThumb is bound to capture_thumb_ver
    // and pane_container_view to pane_container_view1, so trace views by id.
    target.captureThumb = Utils.findRequiredViewAsType(source, R.id.capture_thumb_ver, "field 'captureThumb'", ImageView.class);
    target.captureThumbRl = Utils.findRequiredViewAsType(source, R.id.capture_thumb_rl_ver, "field 'captureThumbRl'", RelativeLayout.class);
    target.cloud_expired_ll = Utils.findRequiredViewAsType(source, R.id.cloud_expired_ll, "field 'cloud_expired_ll'", View.class);
    target.cloud_not_open_stub = Utils.findRequiredViewAsType(source, R.id.cloud_not_open_stub, "field 'cloud_not_open_stub'", View.class);
    target.fl_player = Utils.findRequiredViewAsType(source, R.id.fl_player, "field 'fl_player'", FrameLayout.class);
    target.function_controller_view = Utils.findRequiredViewAsType(source, R.id.function_controller_view, "field 'function_controller_view'", FunctionControllerView.class);
    target.iv_cloud = Utils.findRequiredViewAsType(source, R.id.iv_cloud, "field 'iv_cloud'", ImageView.class);
    target.iv_day_left = Utils.findRequiredViewAsType(source, R.id.iv_day_left, "field 'iv_day_left'", ImageView.class);
    target.iv_day_right = Utils.findRequiredViewAsType(source, R.id.iv_day_right, "field 'iv_day_right'", ImageView.class);
    target.iv_dismiss = Utils.findRequiredViewAsType(source, R.id.iv_dismiss, "field 'iv_dismiss'", ImageView.class);
    target.iv_gap = Utils.findRequiredViewAsType(source, R.id.iv_gap, "field 'iv_gap'", ImageView.class);
    target.iv_hint = Utils.findRequiredViewAsType(source, R.id.iv_hint, "field 'iv_hint'", ImageView.class);
    target.iv_sd = Utils.findRequiredViewAsType(source, R.id.iv_sd, "field 'iv_sd'", ImageView.class);
    target.iv_setting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
    target.layout_nps_tip = Utils.findRequiredViewAsType(source, R.id.layout_nps_tip, "field 'layout_nps_tip'", View.class);
    target.ll_cloud_sd = Utils.findRequiredViewAsType(source, R.id.ll_cloud_sd, "field 'll_cloud_sd'", LinearLayout.class);
    target.ll_service_and_guard = Utils.findRequiredViewAsType(source, R.id.ll_service_and_guard, "field 'll_service_and_guard'", LinearLayout.class);
    // The date list, time ruler and time label are bound as their concrete classes, so changing
    // their class in the layout fails here.
    target.mSelectDateRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_select_date, "field 'mSelectDateRecyclerView'", RecyclerView.class);
    target.mTimeRuleView = Utils.findRequiredViewAsType(source, R.id.time_rule_view, "field 'mTimeRuleView'", TimeRuleViewHor.class);
    target.mTimeRulerViewTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeRulerViewTime'", TextView.class);
    // This view pager is read later by DatePickerDismissListener to log the current page.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_cloud_sd, "field 'mViewPager'", ViewPager.class);
    target.pane_container_view = Utils.findRequiredViewAsType(source, R.id.pane_container_view1, "field 'pane_container_view'", PaneContainerView.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    target.rl_cloud_jump = Utils.findRequiredViewAsType(source, R.id.rl_cloud_jump, "field 'rl_cloud_jump'", View.class);
    target.rl_guard_jump = Utils.findRequiredViewAsType(source, R.id.rl_guard_jump, "field 'rl_guard_jump'", View.class);
    target.rl_portrait_title_bar = Utils.findRequiredViewAsType(source, R.id.rl_portrait_title_bar, "field 'rl_portrait_title_bar'", RelativeLayout.class);
    target.rl_share_no_permission = Utils.findRequiredViewAsType(source, R.id.rl_share_no_permission, "field 'rl_share_no_permission'", RelativeLayout.class);
    target.rl_timeview = Utils.findRequiredViewAsType(source, R.id.rl_timeview, "field 'rl_timeview'", RelativeLayout.class);
    target.rl_yunfuwu_hit = Utils.findRequiredViewAsType(source, R.id.rl_yunfuwu_hit, "field 'rl_yunfuwu_hit'", RelativeLayout.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    target.tv_dev_title = Utils.findRequiredViewAsType(source, R.id.tv_dev_title, "field 'tv_dev_title'", TextView.class);
    target.tv_guard_house = Utils.findRequiredViewAsType(source, R.id.tv_guard_house, "field 'tv_guard_house'", TextView.class);
    target.tv_open_yunfuwu = Utils.findRequiredViewAsType(source, R.id.tv_open_yunfuwu, "field 'tv_open_yunfuwu'", TextView.class);
    // tv_return_to_live_fab is both stored on the fragment and given a click listener below;
    // CloudMessageSignListener posts to it.
    target.tv_return_to_live_fab = Utils.findRequiredViewAsType(source, R.id.tv_return_to_live_fab, "field 'tv_return_to_live_fab'", TextView.class);
    // HideTrafficRunnable hides this label.
    target.tv_traffic = Utils.findRequiredViewAsType(source, R.id.tv_traffic, "field 'tv_traffic'", TextView.class);
    target.tv_yunfuwu_des = Utils.findRequiredViewAsType(source, R.id.tv_yunfuwu_des, "field 'tv_yunfuwu_des'", TextView.class);
    // The player that BreakDialogClickListener and CloudMessageSignListener query and stop.
    target.video_player = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'video_player'", VideoPlayer.class);
    // From here on, findRequiredView looks up views only to attach listeners; the text names the
    // expected handler for the error message when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_return_to_live_fab, "method 'backToLive'");
    viewTvReturnToLiveFab = view;
    // This listener, like the other named listener classes below, receives both the binding and
    // the fragment.
    view.setOnClickListener(new IpcBackToLiveClick(this, target));
    view = Utils.findRequiredView(source, R.id.capture_thumb_rl_ver, "method 'clickThumb'");
    viewCaptureThumbRlVer = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it
    // after a click. The flag is shared by all such listeners, so a quick second tap, even on
    // another debounced view, is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the constructor's target parameter captured by the anonymous class, not
        // this.target, so it keeps reaching the fragment until unbind removes the listener.
        target.clickThumb();
      }
    });
    // The thumb image runs two handlers per tap, clickThumb first and then onClickCaptureThumbVer;
    // its parent container, bound above, runs clickThumb alone.
    view = Utils.findRequiredView(source, R.id.capture_thumb_ver, "method 'clickThumb' and method 'onClickCaptureThumbVer'");
    viewCaptureThumbVer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickThumb();
        target.onClickCaptureThumbVer();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_day_left, "method 'getLastDateMsgList'");
    viewIvDayLeft = view;
    view.setOnClickListener(new IpcLastDateClick(this, target));
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'goSetting'");
    viewIvSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSetting();
      }
    });
    // iv_back has no fragment field; only its listener is bound, to the fragment's no-argument
    // onClick.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cloud_jump, "method 'onClickCloudJump'");
    viewRlCloudJump = view;
    // This view and the three below each get their own CloudJumpClickListener instance; the text
    // names onClickCloudJump for all four.
    view.setOnClickListener(new CloudJumpClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.cloud_not_open_btn, "method 'onClickCloudJump'");
    viewCloudNotOpenBtn = view;
    view.setOnClickListener(new CloudJumpClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.cloud_expired_btn, "method 'onClickCloudJump'");
    viewCloudExpiredBtn = view;
    view.setOnClickListener(new CloudJumpClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_open_yunfuwu, "method 'onClickCloudJump'");
    viewTvOpenYunfuwu = view;
    view.setOnClickListener(new CloudJumpClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.rl_guard_jump, "method 'onClickGuardJump'");
    viewRlGuardJump = view;
    view.setOnClickListener(new GuardJumpClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_nps_later, "method 'onClickNpsLater'");
    viewTvNpsLater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNpsLater();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nps_now, "method 'onClickNpsNow'");
    viewTvNpsNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNpsNow();
      }
    });
    // btn_nps shares the handler name onClickNpsNow with tv_nps_now in its text, but uses
    // NpsClickListener rather than a debounced anonymous listener.
    view = Utils.findRequiredView(source, R.id.btn_nps, "method 'onClickNpsNow'");
    viewBtnNps = view;
    view.setOnClickListener(new NpsClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.iv_dismiss, "method 'onDismissRlYun'");
    viewIvDismiss = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDismissRlYun();
      }
    });
    // tv_day is both a fragment field and a tap target that calls pickDate.
    view = Utils.findRequiredView(source, R.id.tv_day, "method 'pickDate'");
    viewTvDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_day_right, "method 'pickDateNext'");
    viewIvDayRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickDateNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cloud, "method 'switchCloudFragment'");
    viewIvCloud = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCloudFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sd, "method 'switchSdFragment'");
    viewIvSd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchSdFragment();
      }
    });
    // cloud_watch_again is bound only for its click; it has no fragment field.
    view = Utils.findRequiredView(source, R.id.cloud_watch_again, "method 'watchAgain'");
    viewCloudWatchAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.watchAgain();
      }
    });
  }

  /**
   * Subclasses that override this must call it, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fragment's view fields lets the old views be collected while the fragment
    // object lives on.
    target.btn_nps = null;
    target.captureThumb = null;
    target.captureThumbRl = null;
    target.cloud_expired_ll = null;
    target.cloud_not_open_stub = null;
    target.fl_player = null;
    target.function_controller_view = null;
    target.iv_cloud = null;
    target.iv_day_left = null;
    target.iv_day_right = null;
    target.iv_dismiss = null;
    target.iv_gap = null;
    target.iv_hint = null;
    target.iv_sd = null;
    target.iv_setting = null;
    target.layout_nps_tip = null;
    target.ll_cloud_sd = null;
    target.ll_service_and_guard = null;
    target.mSelectDateRecyclerView = null;
    target.mTimeRuleView = null;
    target.mTimeRulerViewTime = null;
    target.mViewPager = null;
    target.pane_container_view = null;
    target.rl_bottom = null;
    target.rl_cloud_jump = null;
    target.rl_guard_jump = null;
    target.rl_portrait_title_bar = null;
    target.rl_share_no_permission = null;
    target.rl_timeview = null;
    target.rl_yunfuwu_hit = null;
    target.tv_day = null;
    target.tv_dev_title = null;
    target.tv_guard_house = null;
    target.tv_open_yunfuwu = null;
    target.tv_return_to_live_fab = null;
    target.tv_traffic = null;
    target.tv_yunfuwu_des = null;
    target.video_player = null;

    // Removing the listeners drops the views' references back to this binding and to the fragment;
    // each field is cleared right after.
    viewTvReturnToLiveFab.setOnClickListener(null);
    viewTvReturnToLiveFab = null;
    viewCaptureThumbRlVer.setOnClickListener(null);
    viewCaptureThumbRlVer = null;
    viewCaptureThumbVer.setOnClickListener(null);
    viewCaptureThumbVer = null;
    viewIvDayLeft.setOnClickListener(null);
    viewIvDayLeft = null;
    viewIvSetting.setOnClickListener(null);
    viewIvSetting = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRlCloudJump.setOnClickListener(null);
    viewRlCloudJump = null;
    viewCloudNotOpenBtn.setOnClickListener(null);
    viewCloudNotOpenBtn = null;
    viewCloudExpiredBtn.setOnClickListener(null);
    viewCloudExpiredBtn = null;
    viewTvOpenYunfuwu.setOnClickListener(null);
    viewTvOpenYunfuwu = null;
    viewRlGuardJump.setOnClickListener(null);
    viewRlGuardJump = null;
    viewTvNpsLater.setOnClickListener(null);
    viewTvNpsLater = null;
    viewTvNpsNow.setOnClickListener(null);
    viewTvNpsNow = null;
    viewBtnNps.setOnClickListener(null);
    viewBtnNps = null;
    viewIvDismiss.setOnClickListener(null);
    viewIvDismiss = null;
    viewTvDay.setOnClickListener(null);
    viewTvDay = null;
    viewIvDayRight.setOnClickListener(null);
    viewIvDayRight = null;
    viewIvCloud.setOnClickListener(null);
    viewIvCloud = null;
    viewIvSd.setOnClickListener(null);
    viewIvSd = null;
    viewCloudWatchAgain.setOnClickListener(null);
    viewCloudWatchAgain = null;

    // Cleared last, so the guard above fires on any later call.
    this.target = null;
  }
}
