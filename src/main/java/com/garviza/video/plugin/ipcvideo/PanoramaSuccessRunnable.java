/*
 * Shows a finished panorama on SpecialVideoFragment. It hides the progress, shows a toast, hides
 * the cover, loads the image from url into the overall view with Glide, and reports a drawPanorama
 * event with the user ids and the current time. It updates views, so it must run on the UI thread.
 */
package com.garviza.video.plugin.ipcvideo;

import app.VelravikApplication;

import com.garviza.foundation.logger.Log;
import com.garviza.video.plugin.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velravik.sdk.platform.cache.UserCache;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.util.ToastUtil;

class PanoramaSuccessRunnable implements Runnable {
    final SpecialVideoFragment fragment;
    final String url;

    PanoramaSuccessRunnable(SpecialVideoFragment specialVideoFragment, String str) {
        this.fragment = specialVideoFragment;
        this.url = str;
    }

    @Override
    public void run() {
        this.fragment.panoramaLogger.debug("drawPanoramaregisterPanorama，onPanoramaSuccess 在主线程展示");
        Log.d("registerPanorama", "into runOnUiThread");
        this.fragment.hidePanoramaProgress();
        ToastUtil.show(BaseApplication.appContext, R.string.draw_panorama_end);
        SpecialVideoFragment.setCoverVisible(this.fragment, false);
        // getActivity() is null once the fragment is detached. In that case the image load is
        // skipped, but the report below still runs.
        if (this.fragment.getActivity() != null) {
            Glide.with(this.fragment.getActivity()).load(this.url).apply(new RequestOptions().e(R.drawable.panorama_bg).b(R.drawable.panorama_bg).b(true).a(com.bumptech.glide.load.a.s.b)).into(this.fragment.overall);
        }
        Log.d("registerPanorama", "into runOnUiThread 2");
        // The event goes out under reportKey with both user ids and the current time in
        // milliseconds, while the image load above continues in the background.
        this.fragment.panoramaLogger.report(this.fragment.reportKey, VelravikApplication.getAppInstance().getUserId(), UserCache.getCache().getUser().getUserDecryptId(), System.currentTimeMillis(), 1, "drawPanorama", 0);
        Log.d("registerPanorama", "into runOnUiThread 3");
    }
}
