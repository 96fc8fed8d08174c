/*
 * Holds the reply to GetMsgSecurityTokensRequest; the body is a list of MsgSecurityToken entities,
 * and getRelateRequestClass names the request it pairs with.
 */
package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.entity.cloud.MsgSecurityToken;
import com.velravik.sdk.platform.request.cloud.GetMsgSecurityTokensRequest;

import java.util.List;

public class GetMsgSecurityTokensResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<GetMsgSecurityTokensRequest> getRelateRequestClass() {
        return GetMsgSecurityTokensRequest.class;
    }

    public static class Body {
        public List<MsgSecurityToken> tokens;
    }
}
