/*
 * Declares no data of its own and only ties itself to BindEmailOrPhoneRequest through
 * getRelateRequestClass.
 */
package com.velravik.sdk.platform.response.v5.thirdlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.thirdlogin.BindEmailOrPhoneRequest;

public class BindEmailOrPhoneResponse extends BaseResponse {
    @Override
    public Class<BindEmailOrPhoneRequest> getRelateRequestClass() {
        return BindEmailOrPhoneRequest.class;
    }
}
