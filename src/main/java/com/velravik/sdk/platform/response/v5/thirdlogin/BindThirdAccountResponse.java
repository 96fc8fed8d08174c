/*
 * Carries no body, and its one override returns BindThirdAccountRequest.class so the response is
 * matched to that request type.
 */
package com.velravik.sdk.platform.response.v5.thirdlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.thirdlogin.BindThirdAccountRequest;

public class BindThirdAccountResponse extends BaseResponse {
    @Override
    public Class<BindThirdAccountRequest> getRelateRequestClass() {
        return BindThirdAccountRequest.class;
    }
}
