package com.velravik.player.listener;

/** State of a media stream (video, audio or talk) as reported by the player. */
public enum MediaState {
    IDLE, STARTING, STARTED, RUNNING, STOPPING, STOPPED, START_FAIL, STOP_FAIL, TALK_ALREADY, TIME_OUT
}
