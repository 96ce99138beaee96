/*
 * Reports the card state, the total and free sizes, and formatProgress through getters over public
 * fields. The sizes are longs and the progress is an int.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/** status 1 no card, 2 normal, 3 formatting, 4 damaged; sizes in MB. */
public class GetSdcStatusResponse extends BaseCmdResponse {
    public int status;
    public long sdSize;
    public long sdFree;
    public int formatProgress;

    public int getStatus() {
        return status;
    }

    public long getSdSize() {
        return sdSize;
    }

    public long getSdFree() {
        return sdFree;
    }

    public int getFormatProgress() {
        return formatProgress;
    }
}
