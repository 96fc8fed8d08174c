package com.velravik.sdk.platform.response.push;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.push.ReportPushMetaDataRequest;

import java.util.List;

public class ReportPushMetaDataResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<ReportPushMetaDataRequest> getRelateRequestClass() {
        return ReportPushMetaDataRequest.class;
    }

    public static class Body {
        /** The platform ids the platform now holds a token of for this user. */
        public List<String> registered;
    }
}
