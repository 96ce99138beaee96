/*
 * Describes one signed item by name, signature, size and time length. The fields are public, so
 * they can also be written directly; size has a getter but no setter.
 */
package com.velravik.sdk.platform.entity.cloud;

public class SignInfo {
    public String name;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String sign;
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public long size;
    public long getSize() { return size; }
    public long time_len;
    public long getTime_len() { return time_len; }
    public void setTime_len(long time_len) { this.time_len = time_len; }
}
