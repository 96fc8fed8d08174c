/*
 * Collects the message security tokens of the reply into a list owned by this result.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.cloud.MsgSecurityToken;
import com.velravik.sdk.platform.response.cloud.GetMsgSecurityTokensResponse;

import java.util.ArrayList;
import java.util.List;

public class GetMsgSecurityTokensResult extends PlatformApiResult<GetMsgSecurityTokensResponse> {
    // Filled by createBy, which runs inside the super constructor: no initializer here.
    private List<MsgSecurityToken> msgSecurityTokens;

    public GetMsgSecurityTokensResult(GetMsgSecurityTokensResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetMsgSecurityTokensResponse source) {
        // Built before the checks: a null reply, body or token list leaves it empty, never null,
        // and addAll copies the references so edits to this list do not reach the reply.
        msgSecurityTokens = new ArrayList<>();
        if (source != null && source.body != null && source.body.tokens != null) {
            msgSecurityTokens.addAll(source.body.tokens);
        }
    }

    public List<MsgSecurityToken> getMsgSecurityTokens() {
        return msgSecurityTokens;
    }
}
