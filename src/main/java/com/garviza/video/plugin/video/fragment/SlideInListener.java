/*
 * Animation listener that sets the given view's final visibility when its slide animation ends.
 * The show flag chooses VISIBLE or GONE.
 */
package com.garviza.video.plugin.video.fragment;

import android.view.View;
import android.view.animation.Animation;

/** Shows or hides the view when its slide animation ends. */
class SlideInListener implements Animation.AnimationListener {
    final FunctionFragment fragment;
    final View view;
    final boolean show;

    SlideInListener(FunctionFragment fragment, View view, boolean show) {
        this.fragment = fragment;
        this.view = view;
        this.show = show;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Visibility is applied only at the end, so a view sliding out stays visible during the
        // animation.
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
