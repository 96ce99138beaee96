/*
 * Holds a URL prefix and suffix plus a list of SignInfo entries. The list has no initializer, so
 * it is null until setAtt_info runs, and it is stored by reference, not copied.
 */
package com.velravik.sdk.platform.entity.cloud;

import java.util.List;

public class MsgSecurityToken {
    private String att_url_prefix;
    public String getAtt_url_prefix() { return att_url_prefix; }
    public void setAtt_url_prefix(String att_url_prefix) { this.att_url_prefix = att_url_prefix; }
    private String att_url_suffix;
    public String getAtt_url_suffix() { return att_url_suffix; }
    public void setAtt_url_suffix(String att_url_suffix) { this.att_url_suffix = att_url_suffix; }
    private List<SignInfo> att_info;
    public List<SignInfo> getAtt_info() { return att_info; }
    public void setAtt_info(List<SignInfo> att_info) { this.att_info = att_info; }
}
