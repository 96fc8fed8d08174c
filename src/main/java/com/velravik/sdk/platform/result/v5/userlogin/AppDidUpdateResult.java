/*
 * Keeps a plain BaseResponse after an app update; no typed response is used.
 */
package com.velravik.sdk.platform.result.v5.userlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;

public class AppDidUpdateResult extends PlatformApiResult<BaseResponse> {
    /**
     * Public, and set by createBy to the object passed in.
     */
    public BaseResponse response;

    public AppDidUpdateResult(BaseResponse source) {
        super(source);
    }

    @Override
    public void createBy(BaseResponse source) {
        this.response = source;
    }
}
