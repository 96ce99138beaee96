/*
 * Per-frame listener for the preset panel's height animation: it turns each animated value into
 * pixels and writes it back to the container's layout params.
 */
package com.garviza.video.plugin.video.fragment;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.zendanor.video.util.DensityUtil;

/** Sets the preset panel's height to the animated value (dp). */
class PanelHideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FunctionFragment fragment;

    PanelHideUpdateListener(FunctionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = fragment.pspControlRl.getLayoutParams();
        // The cast requires an animator built with int values; a float animator would throw
        // ClassCastException here.
        params.height = DensityUtil.dp2px(fragment.getContext(), (Integer) animation.getAnimatedValue());
        // Setting the params back triggers the relayout; changing the height field alone would
        // not.
        fragment.pspControlRl.setLayoutParams(params);
    }
}
