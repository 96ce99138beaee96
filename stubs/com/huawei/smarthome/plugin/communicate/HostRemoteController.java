// Stand-in for the Huawei smart-home host SDK (the host app side of the plug-in): it keeps what the host would store in memory.
package com.huawei.smarthome.plugin.communicate;

/** The host's remote-control service once bound. */
public class HostRemoteController {
    private String remoteInfo;

    /** Asks the host for the remote's info; the host answers with what it has, none so far. */
    public String getRemoteInfo() {
        return remoteInfo;
    }
}
