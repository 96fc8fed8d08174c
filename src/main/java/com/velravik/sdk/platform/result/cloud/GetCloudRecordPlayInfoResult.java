/*
 * Copies each play info of the reply into a CloudRecordPlayInfo, field by field, keeping the
 * server's order; getCloudRecordPlayInfoList then hands out the list, empty when the reply had
 * none.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.response.cloud.GetCloudRecordPlayInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class GetCloudRecordPlayInfoResult extends PlatformApiResult<GetCloudRecordPlayInfoResponse> {
    // Filled by createBy, which runs inside the super constructor: no initializer here.
    private List<CloudRecordPlayInfo> cloudRecordPlayInfoList;

    public GetCloudRecordPlayInfoResult(GetCloudRecordPlayInfoResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetCloudRecordPlayInfoResponse source) {
        // Made first so that an early return still leaves an empty list, never null.
        cloudRecordPlayInfoList = new ArrayList<>();
        if (source == null || source.body == null || source.body.play_infos == null) {
            return;
        }
        for (GetCloudRecordPlayInfoResponse.PlayInfo playInfo : source.body.play_infos) {
            // A fresh object per entry, filled through setters; chan_no becomes the channel and
            // time_len the time length, while the other fields keep their names.
            CloudRecordPlayInfo info = new CloudRecordPlayInfo();
            info.setPath(playInfo.path);
            info.setChannel(playInfo.chan_no);
            info.setStartTime(playInfo.start_time);
            info.setTimeLen(playInfo.time_len);
            info.setOffset(playInfo.offset);
            info.setSize(playInfo.size);
            info.setType(playInfo.type);
            cloudRecordPlayInfoList.add(info);
        }
    }

    public List<CloudRecordPlayInfo> getCloudRecordPlayInfoList() {
        return cloudRecordPlayInfoList;
    }
}
