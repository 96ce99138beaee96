/*
 * ButterKnife binding for the player fragment. The constructor fills three of the fragment's view
 * fields from the source view, and unbind clears them. This binding may be used once.
 */
package com.garviza.video.plugin.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravio.libijkplayer.widget.IjkLoadingView;
import com.fenravio.libijkplayer.widget.ScaleTextureView;
import com.garviza.video.plugin.R;

public class VideoPlayerFragment_ViewBinding<T extends VideoPlayerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public VideoPlayerFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout without these views fails at bind time.
    target.surfaceview = Utils.findRequiredViewAsType(source, R.id.surfaceview, "field 'surfaceview'", ScaleTextureView.class);
    target.ijkLoading = Utils.findRequiredViewAsType(source, R.id.ijkloading_view, "field 'ijkLoading'", IjkLoadingView.class);
    target.tvScale = Utils.findRequiredViewAsType(source, R.id.tv_scale, "field 'tvScale'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.surfaceview = null;
    target.ijkLoading = null;
    target.tvScale = null;

    // Dropping the target is what makes a later unbind fail.
    this.target = null;
  }
}
