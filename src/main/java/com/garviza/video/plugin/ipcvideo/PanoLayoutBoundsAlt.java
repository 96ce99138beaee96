/*
 * Stores the window x range of the panorama image in panoLeft and panoRight on
 * SpecialVideoFragment. PanoTouchListener uses these values to clamp and route touches.
 */
package com.garviza.video.plugin.ipcvideo;

import com.garviza.foundation.logger.Log;

class PanoLayoutBoundsAlt implements Runnable {
    final SpecialVideoFragment fragment;

    PanoLayoutBoundsAlt(SpecialVideoFragment specialVideoFragment) {
        this.fragment = specialVideoFragment;
    }

    @Override
    public void run() {
        int[] iArr = new int[2];
        this.fragment.overall.getLocationInWindow(iArr);
        this.fragment.panoLeft = iArr[0];
        // Example: a view at window x=24 that is 720 px wide gives left 24 and right 744. If this
        // runs before layout, getWidth() is 0 and the range collapses to one point.
        this.fragment.panoRight = this.fragment.panoLeft + this.fragment.overall.getWidth();
        Log.d("SpecialVideoFragment", "-------pano------------left=" + this.fragment.panoLeft + ";right=" + this.fragment.panoRight);
    }
}
