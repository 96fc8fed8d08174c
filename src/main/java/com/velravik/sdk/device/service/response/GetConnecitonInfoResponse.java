package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * The users connected to a device; each status has bit 0x1 connected, 0x2 video, 0x4 audio and
 * 0x8 talk.
 */
public class GetConnecitonInfoResponse extends BaseCmdResponse {
    private String[] user_ids;
    private int[] user_avstatus;
    private int user_ids_count;

    public String[] getUser_ids() {
        return user_ids;
    }

    public int[] getUser_avstatus() {
        return user_avstatus;
    }

    public int getUser_ids_count() {
        return user_ids_count;
    }
}
