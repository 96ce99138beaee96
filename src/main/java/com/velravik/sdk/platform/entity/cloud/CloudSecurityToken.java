package com.velravik.sdk.platform.entity.cloud;

import java.util.List;

public class CloudSecurityToken {
    private String device_id;
    public String getDevice_id() { return device_id; }
    public void setDevice_id(String device_id) { this.device_id = device_id; }
    private String url_prefix;
    public String getUrl_prefix() { return url_prefix; }
    public void setUrl_prefix(String url_prefix) { this.url_prefix = url_prefix; }
    private String url_suffix;
    public String getUrl_suffix() { return url_suffix; }
    public void setUrl_suffix(String url_suffix) { this.url_suffix = url_suffix; }
    private long cur_time;
    public long getCur_time() { return cur_time; }
    public void setCur_time(long cur_time) { this.cur_time = cur_time; }
    private int offset;
    public int getOffset() { return offset; }
    public void setOffset(int offset) { this.offset = offset; }
    private List<SignInfo> sign_info;
    public List<SignInfo> getSign_info() { return sign_info; }
    public void setSign_info(List<SignInfo> sign_info) { this.sign_info = sign_info; }
}
