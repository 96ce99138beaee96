/*
 * Holds six flags for the player screen: ready, paused, recording, muted, video enabled and audio
 * enabled. Each has a plain getter and setter. Only the video and audio setters also copy the new
 * value to the application object, which keeps that copy in step with the last value set here.
 */
package com.garviza.video.plugin.video.fragment;

import app.VelravikApplication;

public class PlaybackState {
    private boolean ready;
    private boolean paused;
    private boolean recording;
    private boolean muted;
    private boolean videoEnabled;
    private boolean audioEnabled;
    private PlaybackStateListener listener;

    /**
     * Every flag starts false whatever the application currently holds; the application copies are
     * written only when setVideoEnabled or setAudioEnabled is called.
     */
    public PlaybackState(PlaybackStateListener listener) {
        this.audioEnabled = false;
        this.videoEnabled = false;
        this.paused = false;
        this.muted = false;
        this.recording = false;
        this.ready = false;
        this.listener = listener;
    }

    public boolean getReady() {
        return this.ready;
    }

    public boolean getPaused() {
        return this.paused;
    }

    public boolean getRecording() {
        return this.recording;
    }

    public boolean getMuted() {
        return this.muted;
    }

    public boolean getVideoEnabled() {
        return this.videoEnabled;
    }

    public boolean getAudioEnabled() {
        return this.audioEnabled;
    }

    public void setReady(boolean bool) {
        this.ready = bool;
    }

    public void setPaused(boolean bool) {
        this.paused = bool;
    }

    public void setRecording(boolean bool) {
        this.recording = bool;
    }

    public void setMuted(boolean bool) {
        this.muted = bool;
    }

    public void setVideoEnabled(boolean bool) {
        this.videoEnabled = bool;
        // The application copy is written on every call, even when the value is unchanged.
        VelravikApplication.get().setVideoEnabled(bool);
    }

    public void setAudioEnabled(boolean bool) {
        this.audioEnabled = bool;
        VelravikApplication.get().setAudioEnabled(bool);
    }
}
