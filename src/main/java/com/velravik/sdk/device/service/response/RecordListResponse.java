/*
 * Returns the RecordInfo array in rec_lists as it is stored, which may be null.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.bean.RecordInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;

public class RecordListResponse extends BaseCmdResponse {
    public RecordInfo[] rec_lists;

    public RecordInfo[] getRec_lists() {
        return rec_lists;
    }
}
