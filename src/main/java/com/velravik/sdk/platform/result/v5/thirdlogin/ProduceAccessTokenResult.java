/*
 * Wraps the reply that issues an access token for a third-party login and exposes the fields of
 * its body through getters.
 */
package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.thirdlogin.ProduceAccessTokenResponse;

public class ProduceAccessTokenResult extends PlatformApiResult<ProduceAccessTokenResponse> {
    /**
     * Set by createBy and never null after it, so each getter reads its field without a null
     * check.
     */
    private ProduceAccessTokenResponse.Body body;

    public ProduceAccessTokenResult(ProduceAccessTokenResponse source) {
        super(source);
    }

    /**
     * A reply without a body reads as one with every field unset.
     */
    @Override
    public void createBy(ProduceAccessTokenResponse source) {
        body = source.body != null ? source.body : new ProduceAccessTokenResponse.Body();
    }

    public String getAccessToken() {
        return body.access_token;
    }

    public String getUserId() {
        return body.user_id;
    }

    public String getUser_name() {
        return body.user_name;
    }

    /**
     * Hands back the raw int of is_perfect; no meaning is given to its values here.
     */
    public int getIsPerfect() {
        return body.is_perfect;
    }

    public int getIs_terminal() {
        return body.is_terminal;
    }

    public String getPhone_code() {
        return body.phone_code;
    }
}
