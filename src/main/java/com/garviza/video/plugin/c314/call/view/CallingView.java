/*
 * Calling screen callbacks: report the doorbell state and receive a message's status.
 */
package com.garviza.video.plugin.c314.call.view;

import com.velravik.sdk.platform.constant.push.MsgStatus;

public interface CallingView {
    void reportDoorBellState();

    void onGetDevMsgStatus(MsgStatus status);
}
