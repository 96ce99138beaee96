package com.velravik.sdk.device.constant;

/** Pan/tilt commands; UNLOCK frees the motor after a stop. */
public enum PTZ {
    MOVE_UP, MOVE_DOWN, MOVE_LEFT, MOVE_RIGHT, MOVE_UPLEFT, MOVE_UPRIGHT, MOVE_DOWNLEFT, MOVE_DOWNRIGHT, STOP, UNLOCK
}
