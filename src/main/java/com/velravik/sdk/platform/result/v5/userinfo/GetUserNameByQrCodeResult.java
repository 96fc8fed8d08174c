/*
 * Reads the user name that the server returns for a scanned QR code.
 */
package com.velravik.sdk.platform.result.v5.userinfo;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.userinfo.GetUserNameByQrCodeResponse;

public class GetUserNameByQrCodeResult extends PlatformApiResult<GetUserNameByQrCodeResponse> {
    /**
     * Set by createBy and never null after it, so getUserName needs no null check.
     */
    private GetUserNameByQrCodeResponse.Body body;

    public GetUserNameByQrCodeResult(GetUserNameByQrCodeResponse source) {
        super(source);
    }

    /**
     * A reply without a body reads as one with every field unset.
     */
    @Override
    public void createBy(GetUserNameByQrCodeResponse source) {
        body = source.body != null ? source.body : new GetUserNameByQrCodeResponse.Body();
    }

    /**
     * Returns user_name as the body holds it.
     */
    public String getUserName() {
        return body.user_name;
    }
}
