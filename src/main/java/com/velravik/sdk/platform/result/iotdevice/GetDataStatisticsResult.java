/*
 * Puts the statistics of the reply, whose body is itself the list, into a list of its own.
 */
package com.velravik.sdk.platform.result.iotdevice;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.iotdevice.DataStatistics;
import com.velravik.sdk.platform.response.iotdevice.GetDataStatisticsResponse;

import java.util.ArrayList;
import java.util.List;

public class GetDataStatisticsResult extends PlatformApiResult<GetDataStatisticsResponse> {
    private List<DataStatistics> dataStatisticsList;

    public GetDataStatisticsResult(GetDataStatisticsResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetDataStatisticsResponse source) {
        // Built before the check so a null reply or body gives an empty list; addAll copies the
        // entries' references, not the entries.
        dataStatisticsList = new ArrayList<>();
        if (source != null && source.body != null) {
            dataStatisticsList.addAll(source.body);
        }
    }

    public List<DataStatistics> getDataStatisticsList() {
        return dataStatisticsList;
    }
}
