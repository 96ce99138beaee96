/*
 * Connects MainLiveLandsVideoActivity's nine bound fields to views in its layout, and routes four
 * buttons' clicks to the activity's handlers; unbind clears all of it. Lookups search from the
 * given root view, which the one-argument constructor takes from the window's decor view. The
 * content view must therefore already be set, as onCreate does before calling ButterKnife.bind.
 */
package com.zendanor.video.device.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenravio.libijkplayer.R;

public class MainLiveLandsVideoActivity_ViewBinding implements Unbinder {
  private MainLiveLandsVideoActivity target;

  /**
   * The four clickable views are kept so unbind can remove their listeners; the other five fields
   * only need nulling.
   */
  private View viewBtnBack;

  private View viewBtnMoreCmd;

  private View viewBtnLeftFrag;

  private View viewBtnRightFrag;

  @UiThread
  public MainLiveLandsVideoActivity_ViewBinding(MainLiveLandsVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainLiveLandsVideoActivity_ViewBinding(final MainLiveLandsVideoActivity target, View source) {
    this.target = target;

    View view;
    // Any id missing from the layout makes findRequiredView throw with the field and method named
    // in the message, and castView throws in the same way if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClickBackBtn'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    viewBtnBack = view;
    // The debouncing listener ignores further clicks until the main thread has finished with the
    // current one, so a quick double tap can't finish the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackBtn();
      }
    });
    // These ids come from the plugin's resource class, while btn_back comes from the player
    // library's; each id must exist in the inflated layout.
    view = Utils.findRequiredView(source, com.garviza.video.plugin.R.id.btn_more_cmd, "field 'mBtnMore' and method 'onClickMoreBtn'");
    target.mBtnMore = Utils.castView(view, com.garviza.video.plugin.R.id.btn_more_cmd, "field 'mBtnMore'", ImageView.class);
    viewBtnMoreCmd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMoreBtn();
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, com.garviza.video.plugin.R.id.vp_fragment, "field 'mViewPager'", ForbidScrollViewPager.class);
    // Bound as a plain View to match the View-typed field, so no cast is needed.
    target.mRlTitleBar = Utils.findRequiredView(source, com.garviza.video.plugin.R.id.rl_portrait_title_bar, "field 'mRlTitleBar'");
    target.mRlFragChange = Utils.findRequiredView(source, com.garviza.video.plugin.R.id.rl_frag_change, "field 'mRlFragChange'");
    view = Utils.findRequiredView(source, com.garviza.video.plugin.R.id.btn_left_frag, "field 'btnLeftFrag' and method 'onClickLeftFrag'");
    target.btnLeftFrag = Utils.castView(view, com.garviza.video.plugin.R.id.btn_left_frag, "field 'btnLeftFrag'", Button.class);
    viewBtnLeftFrag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeftFrag();
      }
    });
    view = Utils.findRequiredView(source, com.garviza.video.plugin.R.id.btn_right_frag, "field 'btnRightFrag' and method 'onClickRightFrag'");
    target.btnRightFrag = Utils.castView(view, com.garviza.video.plugin.R.id.btn_right_frag, "field 'btnRightFrag'", Button.class);
    viewBtnRightFrag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRightFrag();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, com.garviza.video.plugin.R.id.tv_dev_title, "field 'tvTitle'", TextView.class);
    target.mMessageRedDotIv = Utils.findRequiredView(source, com.garviza.video.plugin.R.id.message_red_iv, "field 'mMessageRedDotIv'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainLiveLandsVideoActivity target = this.target;
    // Calling unbind twice throws here rather than silently doing the work again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnMore = null;
    target.mViewPager = null;
    target.mRlTitleBar = null;
    target.mRlFragChange = null;
    target.btnLeftFrag = null;
    target.btnRightFrag = null;
    target.tvTitle = null;
    target.mMessageRedDotIv = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnMoreCmd.setOnClickListener(null);
    viewBtnMoreCmd = null;
    viewBtnLeftFrag.setOnClickListener(null);
    viewBtnLeftFrag = null;
    viewBtnRightFrag.setOnClickListener(null);
    viewBtnRightFrag = null;
  }
}
