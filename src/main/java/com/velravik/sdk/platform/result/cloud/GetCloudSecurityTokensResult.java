/*
 * Gathers the cloud security tokens of the reply into a list of its own.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.cloud.CloudSecurityToken;
import com.velravik.sdk.platform.response.cloud.GetCloudSecurityTokensResponse;

import java.util.ArrayList;
import java.util.List;

public class GetCloudSecurityTokensResult extends PlatformApiResult<GetCloudSecurityTokensResponse> {
    // Filled by createBy, which runs inside the super constructor: no initializer here.
    private List<CloudSecurityToken> cloudSecurityTokens;

    public GetCloudSecurityTokensResult(GetCloudSecurityTokensResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetCloudSecurityTokensResponse source) {
        // The list is new each time and filled by addAll, so it holds the same token objects as
        // the reply, but adding or removing entries leaves the reply's list untouched; with no
        // tokens it stays empty.
        cloudSecurityTokens = new ArrayList<>();
        if (source != null && source.body != null && source.body.tokens != null) {
            cloudSecurityTokens.addAll(source.body.tokens);
        }
    }

    public List<CloudSecurityToken> getCloudSecurityTokens() {
        return cloudSecurityTokens;
    }
}
