/*
 * Holds the parsed reply to GetCloudRecordListRequest, paired through getRelateRequestClass: a
 * list of records, each with a start time, a length and a numeric type.
 */
package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.cloud.GetCloudRecordListRequest;

import java.util.List;

public class GetCloudRecordListResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<GetCloudRecordListRequest> getRelateRequestClass() {
        return GetCloudRecordListRequest.class;
    }

    public static class Body {
        public List<Record> records;
    }

    public static class Record {
        public long start_time;
        public long length;
        public int record_type;
    }
}
