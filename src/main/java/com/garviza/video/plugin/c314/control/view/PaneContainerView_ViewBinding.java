/*
 * Connects a PaneContainerView's click targets to it. The constructor looks up eight required
 * child views under a source view and gives each one its own click listener, built from this
 * binding and the target. unbind() then detaches all of them. A binding can be unbound once; after
 * that it holds no views and no target.
 */
package com.garviza.video.plugin.c314.control.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class PaneContainerView_ViewBinding implements Unbinder {
  private PaneContainerView target;
  private View[] views;

  /**
   * Searches the target's own view tree, so the target must itself be a View.
   */
  public PaneContainerView_ViewBinding(PaneContainerView target) {
    this(target, target);
  }

  public PaneContainerView_ViewBinding(final PaneContainerView target, View source) {
    this.target = target;
    // The array order matters because each index below gets the listener that matches the id at
    // that position. The quoted method names label the error raised when an id is missing from
    // source.
    views = new View[] {
        Utils.findRequiredView(source, R.id.tv_left_frag, "method 'onClickLeftFrag'"),
        Utils.findRequiredView(source, R.id.tv_right_frag, "method 'onClickRightFrag'"),
        Utils.findRequiredView(source, R.id.btn_first_add_psp, "method 'onClickFirstAddPsp'"),
        Utils.findRequiredView(source, R.id.iv_psp_help, "method 'onClcikPspHelp'"),
        Utils.findRequiredView(source, R.id.tv_psp_tip1, "method 'onClickPspTip1'"),
        Utils.findRequiredView(source, R.id.tv_psp_tip2, "method 'onClickPspTip2'"),
        Utils.findRequiredView(source, R.id.btn_overall_draw, "method 'onClickOverallDraw'"),
        Utils.findRequiredView(source, R.id.btn_over_first_draw, "method 'onClickOverFirstDraw'")};
    views[0].setOnClickListener(new LeftFragClickListener(this, target));
    views[1].setOnClickListener(new RightFragClickListener(this, target));
    views[2].setOnClickListener(new FirstAddPspClickListener(this, target));
    views[3].setOnClickListener(new PspHelpClickListener(this, target));
    views[4].setOnClickListener(new PspTip1ClickListener(this, target));
    views[5].setOnClickListener(new PspTip2ClickListener(this, target));
    views[6].setOnClickListener(new OverallDrawClickListener(this, target));
    views[7].setOnClickListener(new OverFirstDrawClickListener(this, target));
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    for (View v : views) {
      v.setOnClickListener(null);
    }
    views = null;
  }
}
