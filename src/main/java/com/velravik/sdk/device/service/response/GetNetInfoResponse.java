/*
 * Exposes the ipaddr string through a getter over the public field.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

public class GetNetInfoResponse extends BaseCmdResponse {
    public String ipaddr;

    public String getIpaddr() {
        return ipaddr;
    }
}
