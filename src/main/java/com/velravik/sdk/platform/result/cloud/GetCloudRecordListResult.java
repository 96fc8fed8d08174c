/*
 * Turns the record list reply into CloudRecord entries, one per server record, in the server's
 * order, mapping each raw record type through CloudRecordType.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.cloud.CloudRecordType;
import com.velravik.sdk.platform.entity.cloud.CloudRecord;
import com.velravik.sdk.platform.response.cloud.GetCloudRecordListResponse;

import java.util.ArrayList;
import java.util.List;

public class GetCloudRecordListResult extends PlatformApiResult<GetCloudRecordListResponse> {
    // Filled by createBy, which runs inside the super constructor: no initializer here.
    private List<CloudRecord> cloudRecordList;

    public GetCloudRecordListResult(GetCloudRecordListResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetCloudRecordListResponse source) {
        // Created before the checks, so getCloudRecordList gives an empty list rather than null
        // when the reply has no records.
        cloudRecordList = new ArrayList<>();
        if (source == null || source.body == null || source.body.records == null) {
            return;
        }
        for (GetCloudRecordListResponse.Record record : source.body.records) {
            // Start time and length are copied unchanged; only the record type is converted from
            // its raw code.
            cloudRecordList.add(new CloudRecord(record.start_time, record.length,
                    CloudRecordType.getCloudRecordType(record.record_type)));
        }
    }

    public List<CloudRecord> getCloudRecordList() {
        return cloudRecordList;
    }
}
