/*
 * On each animation frame, converts the animator's integer dp value to pixels and sets that as
 * rlVideoBottom's height.
 */
package com.garviza.video.plugin.video.fragment;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.zendanor.video.util.DensityUtil;

/** Sets the bottom area's height to the animated value (dp). */
class BottomExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FunctionFragment fragment;

    BottomExpandUpdateListener(FunctionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must hold Integer values, as ValueAnimator.ofInt gives; setting the params
        // back makes the view lay out again at the new height.
        ViewGroup.LayoutParams params = fragment.rlVideoBottom.getLayoutParams();
        params.height = DensityUtil.dp2px(fragment.getContext(), (Integer) animation.getAnimatedValue());
        fragment.rlVideoBottom.setLayoutParams(params);
    }
}
