package com.velravik.sdk.platform.request.v5.userlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Ends the session of the token in the query.
 */
public class UserLogoutRequest extends V5BaseRequest {
    public UserLogoutRequest(int requestId) {
        super("UserLogout", requestId);
    }
}
