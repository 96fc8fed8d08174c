/*
 * Wraps the reply to a received-push report and keeps no data of its own.
 */
package com.velravik.sdk.platform.result.push;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.push.ReportPushReceivedResponse;

/**
 * The arrivals were recorded; the reply carries nothing else.
 */
public class ReportPushReceivedResult extends PlatformApiResult<ReportPushReceivedResponse> {

    public ReportPushReceivedResult(ReportPushReceivedResponse source) {
        super(source);
    }

    /**
     * Left empty because there is no field to fill; only what the base class keeps remains.
     */
    @Override
    public void createBy(ReportPushReceivedResponse source) {
    }
}
