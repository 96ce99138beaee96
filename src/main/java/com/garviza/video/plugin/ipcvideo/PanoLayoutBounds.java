/*
 * Measures where the panorama image sits across the window and stores its left and right edges in
 * panoLeft and panoRight, which PanoTouchListener uses as its touch limits.
 */
package com.garviza.video.plugin.ipcvideo;

import com.garviza.foundation.logger.Log;

class PanoLayoutBounds implements Runnable {
    final SpecialVideoFragment fragment;

    PanoLayoutBounds(SpecialVideoFragment specialVideoFragment) {
        this.fragment = specialVideoFragment;
    }

    @Override
    public void run() {
        int[] iArr = new int[2];
        this.fragment.overall.getLocationInWindow(iArr);
        this.fragment.panoLeft = iArr[0];
        // The right edge is the left edge plus the width. For example, a view at x=40 that is 600
        // px wide gives left 40 and right 640. Before layout the width is 0, so both edges are
        // equal.
        this.fragment.panoRight = this.fragment.panoLeft + this.fragment.overall.getWidth();
        Log.d("SpecialVideoFragment", "-------pano------------left=" + this.fragment.panoLeft + ";right=" + this.fragment.panoRight);
    }
}
