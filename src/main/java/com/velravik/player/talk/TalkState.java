package com.velravik.player.talk;

/** Talk-back state shown by the talk button. */
public enum TalkState {
    STARTING, STARTED, RUNNING, STOPPING, STOPPED, STOP_FAIL, TALK_ALREADY, START_FAIL
}
