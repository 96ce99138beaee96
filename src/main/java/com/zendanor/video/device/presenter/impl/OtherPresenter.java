/*
 * Drives a once-per-second progress clock for a view: startTimer schedules a task after one second
 * and then every second, each tick increments count and posts startStamp + count * 1000 to the
 * view on the main thread, and stopTimer cancels both and resets count. Every access to timer,
 * timerTask and count happens while holding the presenter's lock.
 */
package com.zendanor.video.device.presenter.impl;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zendanor.video.device.presenter.IOtherPresenter;
import com.zendanor.video.device.view.IOtherView;

import java.util.Timer;
import java.util.TimerTask;

public class OtherPresenter implements IOtherPresenter {
    IOtherView otherView;
    Timer timer;
    TimerTask timerTask;
    int count;

    Timer phoneTimer;
    TimerTask phoneTimerTask;

    public OtherPresenter(IOtherView otherView) {
        this.otherView = otherView;
    }

    @Override
    public synchronized long startTimer(final long startStamp) {
        // Calling startTimer again while running reuses the existing task and timer, so repeated
        // calls neither speed up the clock nor change its startStamp until stopTimer runs.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Log.e("OtherPresenter", "startTimer" + startStamp);
                    synchronized (OtherPresenter.this) {
                        // A task cancelled by stopTimer may still be mid-run; checking under the
                        // lock that it is still the current task stops a stale tick from bumping
                        // count.
                        if (timerTask != this) {
                            return;
                        }
                        count++;
                        sendTimeProgress(startStamp);
                    }
                }
            };
        }
        if (timer == null) {
            timer = new Timer();
            timer.schedule(timerTask, 1000, 1000);
        }
        // Always returns 0 regardless of timer state.
        return 0L;
    }

    private void sendTimeProgress(final long startStamp) {
        // Example: startStamp 10000 and count 3 give 13000. count * 1000 is computed in int before
        // widening, so it wraps once count passes 2147483.
        final long timestamp = startStamp + count * 1000;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("OtherPresenter", "sendTimeProgress" + startStamp);
                if (otherView != null) {
                    otherView.showTimeProgress(timestamp);
                }

            }
        });
    }



    @Override
    public synchronized void stopTimer() {
        if (timerTask != null) {
            // Task and timer are cleared together so the next startTimer builds a fresh pair,
            // since a cancelled java.util.Timer cannot schedule again, and the clock restarts from
            // count 0.
            timerTask.cancel();
            timer.cancel();
            timerTask = null;
            timer = null;
            count = 0;
        }

    }


}
