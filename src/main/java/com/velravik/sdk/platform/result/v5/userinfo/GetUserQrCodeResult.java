/*
 * Reads the QR code string of the user out of the reply.
 */
package com.velravik.sdk.platform.result.v5.userinfo;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.userinfo.GetUserQrCodeResponse;

public class GetUserQrCodeResult extends PlatformApiResult<GetUserQrCodeResponse> {
    /**
     * Set by createBy and never null after it, so getQrCode needs no null check.
     */
    private GetUserQrCodeResponse.Body body;

    public GetUserQrCodeResult(GetUserQrCodeResponse source) {
        super(source);
    }

    /**
     * A reply without a body reads as one with every field unset.
     */
    @Override
    public void createBy(GetUserQrCodeResponse source) {
        body = source.body != null ? source.body : new GetUserQrCodeResponse.Body();
    }

    /**
     * Returns qr_code as a string, untouched here.
     */
    public String getQrCode() {
        return body.qr_code;
    }
}
