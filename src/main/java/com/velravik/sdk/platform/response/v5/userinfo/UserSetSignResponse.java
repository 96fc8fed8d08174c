/*
 * Has no fields and only names UserSetSignRequest as the request it answers.
 */
package com.velravik.sdk.platform.response.v5.userinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.userinfo.UserSetSignRequest;

public class UserSetSignResponse extends BaseResponse {
    @Override
    public Class<UserSetSignRequest> getRelateRequestClass() {
        return UserSetSignRequest.class;
    }
}
