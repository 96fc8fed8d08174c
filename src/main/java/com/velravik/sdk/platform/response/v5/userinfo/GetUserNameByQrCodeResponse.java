/*
 * Holds the reply to GetUserNameByQrCodeRequest in a nested Body whose only field is the user_name
 * string.
 */
package com.velravik.sdk.platform.response.v5.userinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.userinfo.GetUserNameByQrCodeRequest;

public class GetUserNameByQrCodeResponse extends BaseResponse {
    public Body body;

    public static class Body {
        public String user_name;
    }

    @Override
    public Class<GetUserNameByQrCodeRequest> getRelateRequestClass() {
        return GetUserNameByQrCodeRequest.class;
    }
}
