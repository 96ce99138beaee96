package com.velravik.player.talk;

/** Talk-back state shown by the talk button. */
public enum TalkState {
    STARTING, RUNNING, STOPPED, TALK_ALREADY, START_FAIL
}
