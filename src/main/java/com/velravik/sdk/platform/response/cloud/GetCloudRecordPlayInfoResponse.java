/*
 * Holds the reply to GetCloudRecordPlayInfoRequest: a list of play entries, each giving a path,
 * channel, start time and time length, an offset and size, and a type code.
 */
package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.cloud.GetCloudRecordPlayInfoRequest;

import java.util.List;

public class GetCloudRecordPlayInfoResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<GetCloudRecordPlayInfoRequest> getRelateRequestClass() {
        return GetCloudRecordPlayInfoRequest.class;
    }

    public static class Body {
        public List<PlayInfo> play_infos;
    }

    /**
     * offset and size are longs, so values beyond the int range fit.
     */
    public static class PlayInfo {
        public String path;
        public int chan_no;
        public long start_time;
        public long time_len;
        public long offset;
        public long size;
        public int type;
    }
}
