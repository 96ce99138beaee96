/*
 * Tells the callback that the survey is due only after 30 days have passed since binding and the
 * serial has no saved answer. It also passes along the saved tip setting, which is on by default.
 */
package com.garviza.video.plugin.c314.nps;

import com.garviza.video.plugin.c314.nps.contract.NpsCallback;
import com.garviza.video.plugin.c314.nps.contract.NpsPresenter;
import com.zendanor.video.app.config.NpsConfig;

import java.util.concurrent.TimeUnit;

/** Decides whether the NPS survey is due: 30 days after binding, until answered (prefs NpsConfig). */
public class NpsDataRequester implements NpsPresenter {
    private final NpsCallback callback;

    public NpsDataRequester(NpsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestNps(long bindTime, String sn, String language, String country, String extra) {
        // Values below 10^11 are taken as seconds, so 1,600,000,000 becomes 1,600,000,000,000 ms.
        // A millisecond value passes through unchanged.
        long bindMs = bindTime < 100000000000L ? bindTime * 1000 : bindTime;
        if (System.currentTimeMillis() - bindMs < TimeUnit.DAYS.toMillis(30)
                || NpsConfig.getPreferences().getBoolean("answered_" + sn, false)) {
            return;
        }
        callback.onShowNpsIcon(NpsConfig.getPreferences().getBoolean("KEY_SHOW_NPS_CIRCLE", true));
    }
}
