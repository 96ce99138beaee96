/*
 * Binds LocalRecordVideoActivity's back button and portrait title bar to its fields, and routes
 * the back button's clicks to onClickBack; unbind undoes all of it. The one-argument constructor
 * searches from the window's decor view, so the content view must already be set when it runs.
 */
package com.zendanor.video.device.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenravio.libijkplayer.R;

public class LocalRecordVideoActivity_ViewBinding implements Unbinder {
  private LocalRecordVideoActivity target;

  /**
   * Kept only so unbind can detach the click listener from the same view.
   */
  private View viewBtnBack;

  @UiThread
  public LocalRecordVideoActivity_ViewBinding(LocalRecordVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalRecordVideoActivity_ViewBinding(final LocalRecordVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout, and puts this description in the
    // message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'ivBackBtn' and method 'onClickBack'");
    target.ivBackBtn = Utils.castView(view, R.id.btn_back, "field 'ivBackBtn'", ImageView.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
    target.mRlTitleBar = Utils.findRequiredViewAsType(source, com.garviza.video.plugin.R.id.rl_portrait_title_bar, "field 'mRlTitleBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalRecordVideoActivity target = this.target;
    // A second unbind call throws here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackBtn = null;
    target.mRlTitleBar = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
