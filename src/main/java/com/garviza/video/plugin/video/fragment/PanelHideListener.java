/*
 * Animator listener that collapses the preset-control container once its closing animation
 * finishes, reaching the container through the fragment it holds.
 */
package com.garviza.video.plugin.video.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Hides the PSP panel once its closing animation ends. */
class PanelHideListener extends AnimatorListenerAdapter {
    final FunctionFragment fragment;

    PanelHideListener(FunctionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Uses GONE rather than INVISIBLE, so the closed panel takes no layout space.
        fragment.pspControlRl.setVisibility(View.GONE);
    }
}
