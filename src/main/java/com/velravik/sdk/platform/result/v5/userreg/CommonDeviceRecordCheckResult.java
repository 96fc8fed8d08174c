/*
 * Reads the access token and user id out of the reply to the common-device check.
 */
package com.velravik.sdk.platform.result.v5.userreg;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.userreg.CommonDeviceRecordCheckResponse;

public class CommonDeviceRecordCheckResult extends PlatformApiResult<CommonDeviceRecordCheckResponse> {
    /**
     * Set by createBy and never null after it, so both getters read their fields without a null
     * check.
     */
    private CommonDeviceRecordCheckResponse.Body body;

    public CommonDeviceRecordCheckResult(CommonDeviceRecordCheckResponse source) {
        super(source);
    }

    /**
     * A reply without a body reads as one with every field unset.
     */
    @Override
    public void createBy(CommonDeviceRecordCheckResponse source) {
        body = source.body != null ? source.body : new CommonDeviceRecordCheckResponse.Body();
    }

    /**
     * Named getToken but returns the access_token field of the body.
     */
    public String getToken() {
        return body.access_token;
    }

    public String getUserId() {
        return body.user_id;
    }
}
