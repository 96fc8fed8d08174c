/*
 * getRec_lists returns the held array itself, not a copy, so it may be null and edits reach this
 * object.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.bean.RecordInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * A page of SD-card records.
 */
public class RecordListResponse extends BaseCmdResponse {
    private RecordInfo[] rec_lists;

    public RecordInfo[] getRec_lists() {
        return rec_lists;
    }
}
