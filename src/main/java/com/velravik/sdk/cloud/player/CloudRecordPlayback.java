package com.velravik.sdk.cloud.player;

import android.text.TextUtils;
import com.velravik.sdk.platform.entity.v3.PushMsg;

public class CloudRecordPlayback {
    /** A message links straight to its record file when it carries a record path; otherwise tokens are needed. */
    public static boolean isMsgLinkToRecord(PushMsg msg) {
        return msg != null && !TextUtils.isEmpty(msg.getRecordPath());
    }
}
