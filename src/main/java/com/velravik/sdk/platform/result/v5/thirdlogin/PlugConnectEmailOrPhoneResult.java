package com.velravik.sdk.platform.result.v5.thirdlogin;

public class PlugConnectEmailOrPhoneResult {
    private String account;
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
}
