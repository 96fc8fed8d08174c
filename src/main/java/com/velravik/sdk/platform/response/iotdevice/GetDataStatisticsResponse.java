package com.velravik.sdk.platform.response.iotdevice;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.entity.iotdevice.DataStatistics;

import java.util.List;

/**
 * The values an IoT device measured over a period, oldest first.
 */
public class GetDataStatisticsResponse extends BaseResponse {
    public List<DataStatistics> body;
}
