/*
 * Presenter for the calling screen. It sets a device message's status for a user and reads it
 * back, with one variant that also carries the alert's device, channel, token and timing details,
 * and it stops getting the status.
 */
package com.garviza.video.plugin.c314.call.presenter;

import com.velravik.sdk.platform.constant.push.MsgStatus;
import com.velravik.sdk.platform.entity.v5.AccountType;

public interface CallingPresenter {
    void setDevMsgStatus(int userId, String msgId, MsgStatus setState);

    void getDevMsgStatusOntime(int userId, String msgId, AccountType accountType, String deviceId, int channel,
                               int alertType, String msgToken, String timeline, String style, int triggle);

    void getDevMsgStatus(int userId, String msgId);

    void stopGetDevMsgStatus();
}
