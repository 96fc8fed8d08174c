/*
 * Exposes the fields of the connect reply's body through getters named after those fields.
 */
package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.thirdlogin.ConnectEmailOrPhoneResponse;

public class ConnectEmailOrPhoneResult extends PlatformApiResult<ConnectEmailOrPhoneResponse> {
    /**
     * Either the reply's own body or a new empty Body, so the getters below read it without null
     * checks.
     */
    private ConnectEmailOrPhoneResponse.Body body;

    public ConnectEmailOrPhoneResult(ConnectEmailOrPhoneResponse source) {
        super(source);
    }

    /**
     * A reply without a body reads as one with every field unset.
     */
    @Override
    public void createBy(ConnectEmailOrPhoneResponse source) {
        body = source.body != null ? source.body : new ConnectEmailOrPhoneResponse.Body();
    }

    /**
     * Unset fields come back as Java defaults: 0 here, null for the strings and false for
     * is_weak_pass.
     */
    public int getIs_terminal() {
        return body.is_terminal;
    }

    public String getUser_name() {
        return body.user_name;
    }

    public boolean isIs_weak_pass() {
        return body.is_weak_pass;
    }

    public String getUserId() {
        return body.user_id;
    }

    public String getAccessToken() {
        return body.access_token;
    }
}
