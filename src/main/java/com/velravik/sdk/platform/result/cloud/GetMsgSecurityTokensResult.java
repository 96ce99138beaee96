/*
 * Wraps a list of MsgSecurityToken entries, each with its own URL prefix, suffix and sign list;
 * the list is null until set.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.entity.cloud.MsgSecurityToken;
import java.util.List;

public class GetMsgSecurityTokensResult {
    private List<MsgSecurityToken> msgSecurityTokens;
    public List<MsgSecurityToken> getMsgSecurityTokens() { return msgSecurityTokens; }
    public void setMsgSecurityTokens(List<MsgSecurityToken> msgSecurityTokens) { this.msgSecurityTokens = msgSecurityTokens; }
}
