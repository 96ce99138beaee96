/*
 * A plain enum of message kinds, with ALL first.
 */
package com.velravik.sdk.platform.constant.v3.message;

public enum PushMsgType {
    ALL, MOTION_DETECT, SOUND_DETECT, VOIP_CALL, SMOKE_DETECTOR, DOOR_MAGNETIC_OPEN, DOOR_MAGNETIC_CLOSE, LOCK_STATE_CHANGE, LOCK_ADD_USER
}
