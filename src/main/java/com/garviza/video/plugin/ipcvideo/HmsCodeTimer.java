/*
 * Countdown that acts only when it runs out. Ticks do nothing, and onFinish logs, then sends a
 * plugin event with the time elapsed since the stored code request start. Finally it hands the
 * failure toast to the activity's UI thread.
 */
package com.garviza.video.plugin.ipcvideo;

import android.os.CountDownTimer;

import app.VelravikApplication;

import com.garviza.foundation.logger.Log;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;

class HmsCodeTimer extends CountDownTimer {
    final SpecialVideoActivity activity;

    HmsCodeTimer(SpecialVideoActivity specialvideoactivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = specialvideoactivity;
    }

    @Override
    public void onFinish() {
        Log.d("SpecialVideoActivity", "GetHmsCode Timer countdow onFinish,and did not receive hmscode");
        Log.d("SpecialVideoActivity", "GetHmsCode Timer countdow onFinish,and did not receive hmscode");
        long elapsed = System.currentTimeMillis() - VelravikApplication.get().getHmsCodeStartTime();
        SmarthomeManager2.getInstance(VelravikApplication.get().getContext()).pluginEvent(VelravikApplication.get().getHostDeviceId(), "1004", 1, elapsed, "-22001");
        // runOnUiThread runs the task at once if already on the UI thread, and otherwise queues it
        // there.
        activity.runOnUiThread(new HmsCodeFailedRunnable(this));
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
