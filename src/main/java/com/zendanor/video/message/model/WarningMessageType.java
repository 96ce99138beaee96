/*
 * Maps a PushMsg's type to one of eight kinds, each holding the string resource used as its title.
 * Both lock types collapse into LOCK, and a missing or unlisted type falls back to OTHER.
 */
package com.zendanor.video.message.model;

import com.garviza.video.plugin.R;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;

/** The kinds of warning messages, each with its title text. */
public enum WarningMessageType {
    MOTION(R.string.msg_motion_detect), SOUND(R.string.msg_sound_detect), CALL(R.string.msg_voip_call),
    SMOKE(R.string.msg_smoke), DOOR_OPEN(R.string.msg_door_open), DOOR_CLOSE(R.string.msg_door_close),
    LOCK(R.string.msg_lock), OTHER(R.string.msg_alarm);

    private final int rInt;

    WarningMessageType(int rInt) {
        this.rInt = rInt;
    }

    public int getRInt() {
        return rInt;
    }

    public static WarningMessageType getWarningMessageType(PushMsg msg) {
        PushMsgType t = msg.getMsgType();
        // A switch on a null enum would throw, so a null type goes to OTHER first.
        if (t == null) return OTHER;
        switch (t) {
            case MOTION_DETECT: return MOTION;
            case SOUND_DETECT: return SOUND;
            case VOIP_CALL: return CALL;
            case SMOKE_DETECTOR: return SMOKE;
            case DOOR_MAGNETIC_OPEN: return DOOR_OPEN;
            case DOOR_MAGNETIC_CLOSE: return DOOR_CLOSE;
            // Lock state changes and added lock users both map to LOCK; WarningMessage chooses its
            // own text for added users.
            case LOCK_STATE_CHANGE:
            case LOCK_ADD_USER: return LOCK;
            default: return OTHER;
        }
    }
}
