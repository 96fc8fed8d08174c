/*
 * Declares no data and only pairs itself with UnbindThirdAccountRequest through
 * getRelateRequestClass, like the other body-less replies here.
 */
package com.velravik.sdk.platform.response.v5.thirdlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.thirdlogin.UnbindThirdAccountRequest;

public class UnbindThirdAccountResponse extends BaseResponse {
    @Override
    public Class<UnbindThirdAccountRequest> getRelateRequestClass() {
        return UnbindThirdAccountRequest.class;
    }
}
