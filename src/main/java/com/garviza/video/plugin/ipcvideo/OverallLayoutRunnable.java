/*
 * Records the horizontal window bounds of the fragment's overall view. Left is its x position in
 * the window and right is left plus width; for example, x 40 and width 300 give 40 and 340.
 */
package com.garviza.video.plugin.ipcvideo;

class OverallLayoutRunnable implements Runnable {
    final SpecialVideoFragment fragment;

    OverallLayoutRunnable(SpecialVideoFragment specialvideofragment) {
        fragment = specialvideofragment;
    }

    @Override
    public void run()
    {
        int[] location = new int[2];
        fragment.overall.getLocationInWindow(location);
        fragment.overallLeft = location[0];
        int width = fragment.overall.getWidth();
        fragment.overallRight = fragment.overallLeft + width;
    }
}
