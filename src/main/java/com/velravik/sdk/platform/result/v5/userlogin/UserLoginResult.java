/*
 * Exposes the fields of the login reply: user id, token, name, login type, phone code and the
 * flags for weak password and terminal.
 */
package com.velravik.sdk.platform.result.v5.userlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.userlogin.UserLoginResponse;

public class UserLoginResult extends PlatformApiResult<UserLoginResponse> {
    /**
     * Set by createBy and never null after it, so each getter reads its field without a null
     * check.
     */
    private UserLoginResponse.Body body;

    public UserLoginResult(UserLoginResponse source) {
        super(source);
    }

    /**
     * A reply without a body reads as one with every field unset.
     */
    @Override
    public void createBy(UserLoginResponse source) {
        body = source.body != null ? source.body : new UserLoginResponse.Body();
    }

    public String getUserId() {
        return body.user_id;
    }

    public String getAccessToken() {
        return body.access_token;
    }

    public String getUsername() {
        return body.user_name;
    }

    /**
     * Returns the raw int of login_type; no values are mapped here.
     */
    public int getLoginType() {
        return body.login_type;
    }

    public String getPhoneCode() {
        return body.phone_code;
    }

    public int getIsPerfect() {
        return body.is_perfect;
    }

    public boolean isIs_weak_pass() {
        return body.is_weak_pass;
    }

    /**
     * True only when is_terminal is exactly 1; for example, 0 or 2 both give false.
     */
    public boolean isNormalDevice() {
        return body.is_terminal == 1;
    }
}
