/*
 * Animator listener that reveals the preset list only after the panel's opening animation ends, so
 * the list does not show while the panel is still growing.
 */
package com.garviza.video.plugin.video.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Shows the PSP list once the panel has opened. */
class PanelShowListener extends AnimatorListenerAdapter {
    final FunctionFragment fragment;

    PanelShowListener(FunctionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The list becomes VISIBLE here and not when the animation starts.
        fragment.pspRecyclerView.setVisibility(View.VISIBLE);
    }
}
