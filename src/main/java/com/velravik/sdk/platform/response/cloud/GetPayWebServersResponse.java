/*
 * Holds the reply to GetPayWebServersRequest: its body lists PayWebServer entities, and
 * getRelateRequestClass returns the request class this reply answers.
 */
package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.entity.cloud.PayWebServer;
import com.velravik.sdk.platform.request.cloud.GetPayWebServersRequest;

import java.util.List;

public class GetPayWebServersResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<GetPayWebServersRequest> getRelateRequestClass() {
        return GetPayWebServersRequest.class;
    }

    public static class Body {
        public List<PayWebServer> servers;
    }
}
