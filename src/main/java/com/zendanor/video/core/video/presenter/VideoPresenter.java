package com.zendanor.video.core.video.presenter;

import com.zendanor.video.core.video.view.VideoView;

/** Keeps whether the live screen left playback paused (it was paused when the screen went to the background). */
public class VideoPresenter {
    private final VideoView view;
    private boolean paused;

    public VideoPresenter(VideoView view) {
        this.view = view;
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        paused = true;
    }
}
