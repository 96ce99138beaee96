/*
 * Runnable that writes the owning fragment's elapsedSeconds, formatted as hh:mm:ss, into its
 * timeText view.
 */
package com.garviza.video.plugin.c314.call;

class TimeTickRunnable implements Runnable {

    final TimerTickTask mTimerTickTask;

    TimeTickRunnable(TimerTickTask timerTickTask) {
        mTimerTickTask = timerTickTask;
    }

    public void run() {
        mTimerTickTask.fragment.timeText.setText(CallingVideoFragment.formatDuration(mTimerTickTask.fragment.elapsedSeconds));
    }
}
