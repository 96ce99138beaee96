/*
 * Shows the terms-information failure toast through the application context rather than an
 * activity, then reports the error through ErrorReporter.
 */
package com.garviza.video.plugin.specialvideo.four;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.zendanor.video.util.ErrorReporter;
import com.zendanor.video.util.ToastUtil;

class TermsAgreeErrorRunnable implements Runnable {
    final DeviceAgreementTask task;

    TermsAgreeErrorRunnable(DeviceAgreementTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastUtil.showToast(VelravikApplication.get().getApplicationContext(), R.string.tos_info_failed);
        ErrorReporter.report();
    }
}
