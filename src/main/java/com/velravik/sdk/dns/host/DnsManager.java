package com.velravik.sdk.dns.host;

/** The platform's API host, as the SDK was configured with it. */
public class DnsManager {
    private static final DnsManager INSTANCE = new DnsManager();
    private String velravikHostAddr = "localhost";

    public static DnsManager getInstance() {
        return INSTANCE;
    }

    public String getVelravikHostAddr() {
        return velravikHostAddr;
    }
}
