package com.zendanor.video.message.model;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;

/** Texts and icons of warning messages. */
public class WarningMessage {
    /** The title of a message: for lock messages it names the lock's change. */
    public static String getWarnMsgDesc(PushMsg msg) {
        int res = msg.getMsgType() == PushMsgType.LOCK_ADD_USER ? R.string.msg_lock_add_user
                : WarningMessageType.getWarningMessageType(msg).getRInt();
        return VelravikApplication.get().getString(res);
    }

    public static int getWarnMsgIconId(PushMsg msg) {
        return R.drawable.ic_move_alarm;
    }
}
