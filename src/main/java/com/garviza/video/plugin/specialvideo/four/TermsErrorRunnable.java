/*
 * Runs on the UI thread when the terms check returns no effective version: it shows the failure
 * toast through the application context and reports the error.
 */
package com.garviza.video.plugin.specialvideo.four;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.zendanor.video.util.ErrorReporter;
import com.zendanor.video.util.ToastUtil;

class TermsErrorRunnable implements Runnable {
    final TermsAgreementCallback host;

    TermsErrorRunnable(TermsAgreementCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        ToastUtil.showToast(VelravikApplication.get().getApplicationContext(), R.string.tos_info_failed);
        ErrorReporter.report();
    }
}
