/*
 * Runnable holding the bottom-area and PSP-panel animators, so both can be posted and begin in one
 * main-thread pass.
 */
package com.garviza.video.plugin.video.fragment;

import android.animation.ValueAnimator;

/** Starts the bottom-area and PSP-panel animations together. */
class PanelAnimationStarter implements Runnable {
    final FunctionFragment fragment;
    final ValueAnimator bottom, panel;

    PanelAnimationStarter(FunctionFragment fragment, ValueAnimator bottom, ValueAnimator panel) {
        this.fragment = fragment;
        this.bottom = bottom;
        this.panel = panel;
    }

    @Override
    public void run() {
        bottom.start();
        panel.start();
    }
}
