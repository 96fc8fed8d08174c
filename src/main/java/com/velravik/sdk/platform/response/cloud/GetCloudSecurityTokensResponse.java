/*
 * Holds the reply to GetCloudSecurityTokensRequest; its body is a list of CloudSecurityToken
 * entities, and getRelateRequestClass returns the request class it answers.
 */
package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.entity.cloud.CloudSecurityToken;
import com.velravik.sdk.platform.request.cloud.GetCloudSecurityTokensRequest;

import java.util.List;

public class GetCloudSecurityTokensResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<GetCloudSecurityTokensRequest> getRelateRequestClass() {
        return GetCloudSecurityTokensRequest.class;
    }

    public static class Body {
        public List<CloudSecurityToken> tokens;
    }
}
