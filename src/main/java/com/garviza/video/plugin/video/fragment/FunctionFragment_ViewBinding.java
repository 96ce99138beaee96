/*
 * Binds FunctionFragment's views by id from the inflated source and wires up their clicks, and
 * unbind undoes all of it. The constructor fills the target's fields and hooks thirteen clickable
 * views, either with inline DebouncingOnClickListeners that call a target method or with ipcvideo
 * listener classes built from this binding and the target; each clicked view is also kept in a
 * viewN field. unbind, from Butterknife's Unbinder, must be called once after the views are done
 * with: it nulls the target's fields, detaches the thirteen listeners and drops the target.
 */
package com.garviza.video.plugin.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fenravio.libijkplayer.widget.RockerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.ipcvideo.CruiseClickListener;
import com.garviza.video.plugin.ipcvideo.HistoryClickListener;
import com.garviza.video.plugin.ipcvideo.MessageClickListener;
import com.garviza.video.plugin.ipcvideo.RecordClickListener;
import com.garviza.video.plugin.ipcvideo.SpecialFavoriteClick;
import com.garviza.video.plugin.ipcvideo.SpecialPspTip3Click;

/**
 * T lets the binding serve FunctionFragment or any subclass; target becomes null only after
 * unbind.
 */
public class FunctionFragment_ViewBinding<T extends FunctionFragment> implements Unbinder {
  protected T target;

  /**
   * view0 to view12 hold the views that were given click listeners, so unbind can detach them; the
   * numbering is view0 talk, view1 messages, view2 record, view3 PSP help, view4 btnPsp, view5
   * cruise, view6 favourite menu, view7 first-add PSP, view8 photo, view9 screenshot, view10
   * PSP-most tip, view11 third PSP tip, view12 history.
   */
  private View view0;
  private View view1;
  private View view2;
  private View view3;
  private View view4;
  private View view5;
  private View view6;
  private View view7;
  private View view8;
  private View view9;
  private View view10;
  private View view11;
  private View view12;

  /**
   * Must run on the main thread because it reads and changes views. Each findRequired call throws,
   * naming its description string, when source lacks the id, and castView throws when the view has
   * another type, so a layout missing any of these ids cannot be bound.
   */
  @UiThread
  public FunctionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // view is reused for each clickable view: it is found once, cast into the field, kept in its
    // viewN field, then given its listener.
    View view;
    target.pspFirstAdd = Utils.findRequiredViewAsType(source, R.id.rl_add_psp, "field 'pspFirstAdd'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_history, "field 'historyRl' and method 'onClickHistory'");
    target.historyRl = Utils.castView(view, R.id.rl_history, "field 'historyRl'", RelativeLayout.class);
    view12 = view;
    // History clicks go to HistoryClickListener, built with this binding and the target, instead
    // of an inline call; record, messages, cruise, the third tip and the favourite menu work the
    // same way.
    view.setOnClickListener(new HistoryClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.rl_screenshot, "field 'screenShotRl' and method 'onClickScreenshot'");
    target.screenShotRl = Utils.castView(view, R.id.rl_screenshot, "field 'screenShotRl'", RelativeLayout.class);
    view9 = view;
    // Butterknife's DebouncingOnClickListener drops a repeat click that arrives before the main
    // thread runs again, so a double tap calls onClickScreenshot once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScreenshot();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_talk, "field 'talkRl' and method 'clickTalk'");
    target.talkRl = Utils.castView(view, R.id.rl_talk, "field 'talkRl'", RelativeLayout.class);
    view0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTalk();
      }
    });
    // The background views of talk and record get fields but no listener; only rl_talk and
    // rl_record take the clicks.
    target.talkRlBg = Utils.findRequiredViewAsType(source, R.id.rl_talk_bg, "field 'talkRlBg'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_record, "field 'recordRl' and method 'clickRecord'");
    target.recordRl = Utils.castView(view, R.id.rl_record, "field 'recordRl'", RelativeLayout.class);
    view2 = view;
    view.setOnClickListener(new RecordClickListener(this, target));
    target.recordRlBg = Utils.findRequiredViewAsType(source, R.id.rl_record_bg, "field 'recordRlBg'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_msg, "field 'msgRl' and method 'turn2MessageActivity'");
    target.msgRl = Utils.castView(view, R.id.rl_msg, "field 'msgRl'", RelativeLayout.class);
    view1 = view;
    view.setOnClickListener(new MessageClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.rl_cruise, "field 'cruiseRl' and method 'onClickCruise'");
    target.cruiseRl = Utils.castView(view, R.id.rl_cruise, "field 'cruiseRl'", RelativeLayout.class);
    view5 = view;
    view.setOnClickListener(new CruiseClickListener(this, target));
    target.rlFace = Utils.findRequiredViewAsType(source, R.id.rl_face, "field 'rlFace'", RelativeLayout.class);
    target.pspControlRl = Utils.findRequiredViewAsType(source, R.id.special_psp_control_layout, "field 'pspControlRl'", RelativeLayout.class);
    target.pspRecyclerView = Utils.findRequiredViewAsType(source, R.id.psp_recycler_view, "field 'pspRecyclerView'", RecyclerView.class);
    target.btnScreenShot = Utils.findRequiredViewAsType(source, R.id.btn_screenshot, "field 'btnScreenShot'", ImageView.class);
    target.btnTalk = Utils.findRequiredViewAsType(source, R.id.btn_talk, "field 'btnTalk'", ImageView.class);
    target.btnRecord = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'btnRecord'", ImageView.class);
    // btnPsp is both a field and a click target, and its click calls onClickClosePsp.
    view = Utils.findRequiredView(source, R.id.btn_psp, "field 'btnPsp' and method 'onClickClosePsp'");
    target.btnPsp = Utils.castView(view, R.id.btn_psp, "field 'btnPsp'", ImageView.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClosePsp();
      }
    });
    target.btnCruise = Utils.findRequiredViewAsType(source, R.id.btn_cruise, "field 'btnCruise'", ImageView.class);
    target.tvCruise = Utils.findRequiredViewAsType(source, R.id.tv_cruise, "field 'tvCruise'", TextView.class);
    target.tvPsp = Utils.findRequiredViewAsType(source, R.id.tv_psp, "field 'tvPsp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_psp_most_tip, "field 'tvPspMostTip' and method 'onClickPspmostTip'");
    target.tvPspMostTip = Utils.castView(view, R.id.tv_psp_most_tip, "field 'tvPspMostTip'", TextView.class);
    view10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPspmostTip();
      }
    });
    target.tvPspTip1 = Utils.findRequiredViewAsType(source, R.id.psp_tip1, "field 'tvPspTip1'", TextView.class);
    target.tvPspTip2 = Utils.findRequiredViewAsType(source, R.id.psp_tip2, "field 'tvPspTip2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.psp_tip3, "field 'tvPspTip3' and method 'onClickPspTip3'");
    target.tvPspTip3 = Utils.castView(view, R.id.psp_tip3, "field 'tvPspTip3'", TextView.class);
    view11 = view;
    view.setOnClickListener(new SpecialPspTip3Click(this, target));
    // The remaining fields are plain lookups with no listener; rlVideoBottom is the view whose
    // height BottomExpandUpdateListener animates.
    target.verticalRockerView = Utils.findRequiredViewAsType(source, R.id.direction_control_vertical_rockerview, "field 'verticalRockerView'", RockerView.class);
    target.videoScroll = Utils.findRequiredViewAsType(source, R.id.ri_video_scroll, "field 'videoScroll'", ScrollView.class);
    target.rlVideoBottom1 = Utils.findRequiredViewAsType(source, R.id.rl_video_bottom_1, "field 'rlVideoBottom1'", View.class);
    target.rlVideoBottom3 = Utils.findRequiredViewAsType(source, R.id.rl_video_bottom_3, "field 'rlVideoBottom3'", View.class);
    target.rlVideoBottom = Utils.findRequiredViewAsType(source, R.id.rl_video_bottom, "field 'rlVideoBottom'", RelativeLayout.class);
    target.llFunction = Utils.findRequiredViewAsType(source, R.id.ll_function, "field 'llFunction'", LinearLayout.class);
    target.overallLayout = Utils.findRequiredViewAsType(source, R.id.layout_overall, "field 'overallLayout'", LinearLayout.class);
    target.directionRl = Utils.findRequiredViewAsType(source, R.id.layout_direction, "field 'directionRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.favoritePositionMenu, "field 'favoritePositionMenu' and method 'onClickFavoritePositionMenu'");
    target.favoritePositionMenu = Utils.castView(view, R.id.favoritePositionMenu, "field 'favoritePositionMenu'", RelativeLayout.class);
    view6 = view;
    view.setOnClickListener(new SpecialFavoriteClick(this, target));
    // The next three views, PSP help, first add and photo, are bound only for their clicks and
    // have no target field, so unbind has only their viewN fields to clear.
    view = Utils.findRequiredView(source, R.id.iv_add_psp_help, "method 'onClcikPspHelp'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClcikPspHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_psp, "method 'onClickFirstAddPsp'");
    view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFirstAddPsp();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_photo, "method 'onClickPhoto'");
    view8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPhoto();
      }
    });
  }

  /**
   * A subclass that overrides unbind must call this one; a second call throws because target is
   * already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields stops the fragment from holding views after they are gone; fragment
    // code that reads them afterwards gets null.
    target.pspFirstAdd = null;
    target.historyRl = null;
    target.screenShotRl = null;
    target.talkRl = null;
    target.talkRlBg = null;
    target.recordRl = null;
    target.recordRlBg = null;
    target.msgRl = null;
    target.cruiseRl = null;
    target.rlFace = null;
    target.pspControlRl = null;
    target.pspRecyclerView = null;
    target.btnScreenShot = null;
    target.btnTalk = null;
    target.btnRecord = null;
    target.btnPsp = null;
    target.btnCruise = null;
    target.tvCruise = null;
    target.tvPsp = null;
    target.tvPspMostTip = null;
    target.tvPspTip1 = null;
    target.tvPspTip2 = null;
    target.tvPspTip3 = null;
    target.verticalRockerView = null;
    target.videoScroll = null;
    target.rlVideoBottom1 = null;
    target.rlVideoBottom3 = null;
    target.rlVideoBottom = null;
    target.llFunction = null;
    target.overallLayout = null;
    target.directionRl = null;
    target.favoritePositionMenu = null;

    // Each listener holds the target, so removing it stops a view that is still alive from calling
    // back into the fragment after unbind.
    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7 = null;
    view8.setOnClickListener(null);
    view8 = null;
    view9.setOnClickListener(null);
    view9 = null;
    view10.setOnClickListener(null);
    view10 = null;
    view11.setOnClickListener(null);
    view11 = null;
    view12.setOnClickListener(null);
    view12 = null;

    // Cleared last, which marks the binding as done for the check at the top.
    this.target = null;
  }
}
