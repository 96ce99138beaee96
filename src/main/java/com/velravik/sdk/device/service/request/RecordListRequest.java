/*
 * Three public fields, each with a plain setter, say which records to list. A field that is never
 * set stays 0, so last_time, get_num and get_type all start at 0 until their setters run.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/** Up to get_num SD records from last_time (seconds). */
public class RecordListRequest extends BaseCmdRequest {
    public int get_num;
    public int get_type;
    public long last_time;

    public void setGet_num(int get_num) {
        this.get_num = get_num;
    }

    public void setGet_type(int get_type) {
        this.get_type = get_type;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }
}
