/*
 * Reduces the auto-pay reply to one flag, read through isAutoPay.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.cloud.GetAutoPayStateResponse;

public class GetAutoPayStateResult extends PlatformApiResult<GetAutoPayStateResponse> {
    private boolean autoPay;

    public GetAutoPayStateResult(GetAutoPayStateResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetAutoPayStateResponse source) {
        // A null reply, a missing body or a false value all give false, so the flag is true only
        // when the server says so.
        autoPay = source != null && source.body != null && source.body.auto_pay;
    }

    public boolean isAutoPay() {
        return autoPay;
    }
}
