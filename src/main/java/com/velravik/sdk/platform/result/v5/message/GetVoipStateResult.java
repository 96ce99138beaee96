/*
 * Holds one MsgStatus value, which stays null until setMsgStatus is called.
 */
package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.constant.push.MsgStatus;

public class GetVoipStateResult {
    private MsgStatus msgStatus;
    public MsgStatus getMsgStatus() { return msgStatus; }
    public void setMsgStatus(MsgStatus msgStatus) { this.msgStatus = msgStatus; }
}
