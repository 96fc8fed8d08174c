package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.thirdlogin.BindEmailOrPhoneResponse;

public class BindEmailOrPhoneResult extends PlatformApiResult<BindEmailOrPhoneResponse> {
    private int responseCode;

    public BindEmailOrPhoneResult(BindEmailOrPhoneResponse source) {
        super(source);
    }

    @Override
    public void createBy(BindEmailOrPhoneResponse source) {
        responseCode = source.code;
    }

    /**
     * The reply's code: 0, since a failed reply reaches the subscriber as an error instead.
     */
    public int getResponseCode() {
        return responseCode;
    }
}
