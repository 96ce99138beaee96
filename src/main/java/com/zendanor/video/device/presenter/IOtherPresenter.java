package com.zendanor.video.device.presenter;

/** The playback clock: ticks once a second from a start time. */
public interface IOtherPresenter {
    long startTimer(long startStamp);

    void stopTimer();
}
