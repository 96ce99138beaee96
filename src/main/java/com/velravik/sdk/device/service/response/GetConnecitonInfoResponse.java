package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/** Clients connected to the camera; avstatus bit 1 audio, 2 video, 4 talk. */
public class GetConnecitonInfoResponse extends BaseCmdResponse {
    public int user_ids_count;
    public String[] user_ids;
    public int[] user_avstatus;

    public int getUser_ids_count() {
        return user_ids_count;
    }

    public String[] getUser_ids() {
        return user_ids;
    }

    public int[] getUser_avstatus() {
        return user_avstatus;
    }
}
