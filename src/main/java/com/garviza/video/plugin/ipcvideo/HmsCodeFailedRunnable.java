/*
 * Runs after the code request times out. It shows a failure toast with the suffix (3001) appended
 * to the text and calls ErrorReporter.report().
 */
package com.garviza.video.plugin.ipcvideo;

import com.garviza.video.plugin.R;
import com.zendanor.video.util.ErrorReporter;
import com.zendanor.video.util.ToastUtil;

class HmsCodeFailedRunnable implements Runnable {
    final HmsCodeTimer outer;

    HmsCodeFailedRunnable(HmsCodeTimer hmscodetimer) {
        outer = hmscodetimer;
    }

    @Override
    public void run()
    {
        ToastUtil.showToast(outer.activity.getApplicationContext(), outer.activity.getString(R.string.get_hmscode_failed) + "(3001)");
        ErrorReporter.report();
    }
}
