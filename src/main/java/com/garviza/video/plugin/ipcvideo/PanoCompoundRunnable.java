/*
 * Runnable that ends the panorama drawing step on SpecialVideoFragment, logs it, and switches the
 * loading label to the compositing text. It changes a view, so it must run on the UI thread.
 */
package com.garviza.video.plugin.ipcvideo;

import com.garviza.video.plugin.R;

class PanoCompoundRunnable implements Runnable {
    final SpecialVideoFragment fragment;

    PanoCompoundRunnable(SpecialVideoFragment specialVideoFragment) {
        this.fragment = specialVideoFragment;
    }

    @Override
    public void run() {
        this.fragment.onPanoramaTransmitFinish();
        this.fragment.panoramaLogger.debug("drawPanoramaregisterPanorama，onPanoramaTransmitFinish 绘制结束，开始图片合成 ");
        this.fragment.tvPanoLoading.setText(R.string.pano_compound);
    }
}
