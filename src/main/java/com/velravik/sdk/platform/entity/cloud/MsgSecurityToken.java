package com.velravik.sdk.platform.entity.cloud;

import java.util.List;

public class MsgSecurityToken {
    private String device_id;
    public String getDevice_id() { return device_id; }
    public void setDevice_id(String device_id) { this.device_id = device_id; }
    private long msg_time;
    public long getMsg_time() { return msg_time; }
    public void setMsg_time(long msg_time) { this.msg_time = msg_time; }
    private long time_len;
    public long getTime_len() { return time_len; }
    public void setTime_len(long time_len) { this.time_len = time_len; }
    private long playable_time_len;
    public long getPlayable_time_len() { return playable_time_len; }
    public void setPlayable_time_len(long playable_time_len) { this.playable_time_len = playable_time_len; }
    private String url_prefix;
    public String getUrl_prefix() { return url_prefix; }
    public void setUrl_prefix(String url_prefix) { this.url_prefix = url_prefix; }
    private String url_suffix;
    public String getUrl_suffix() { return url_suffix; }
    public void setUrl_suffix(String url_suffix) { this.url_suffix = url_suffix; }
    private List<SignInfo> sign_info;
    public List<SignInfo> getSign_info() { return sign_info; }
    public void setSign_info(List<SignInfo> sign_info) { this.sign_info = sign_info; }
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
