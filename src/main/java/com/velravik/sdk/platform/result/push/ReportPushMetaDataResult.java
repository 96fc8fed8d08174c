package com.velravik.sdk.platform.result.push;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.push.ReportPushMetaDataResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Which push platforms the platform now holds a token of for the user.
 */
public class ReportPushMetaDataResult extends PlatformApiResult<ReportPushMetaDataResponse> {
    private List<String> reportedResult;

    public ReportPushMetaDataResult(ReportPushMetaDataResponse source) {
        super(source);
    }

    @Override
    public void createBy(ReportPushMetaDataResponse source) {
        reportedResult = source == null || source.body == null || source.body.registered == null
                ? new ArrayList<String>() : source.body.registered;
    }

    /** The platform ids; never null. */
    public List<String> getReportedResult() {
        return reportedResult;
    }
}
