/*
 * Pairs with ReportPushReceivedRequest through getRelateRequestClass; it declares no body, so the
 * reply carries nothing beyond what BaseResponse holds.
 */
package com.velravik.sdk.platform.response.push;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.push.ReportPushReceivedRequest;

public class ReportPushReceivedResponse extends BaseResponse {

    @Override
    public Class<ReportPushReceivedRequest> getRelateRequestClass() {
        return ReportPushReceivedRequest.class;
    }
}
