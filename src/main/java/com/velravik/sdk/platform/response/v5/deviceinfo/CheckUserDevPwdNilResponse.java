/*
 * Holds the reply to CheckUserDevPwdNilRequest as a list of CheckUserDevPwdNilResult.UserDevPwdNil
 * entries, reusing the result class's nested type rather than declaring its own body type.
 */
package com.velravik.sdk.platform.response.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.deviceinfo.CheckUserDevPwdNilRequest;
import com.velravik.sdk.platform.result.v5.deviceinfo.CheckUserDevPwdNilResult;

import java.util.List;

public class CheckUserDevPwdNilResponse extends BaseResponse {
    public List<CheckUserDevPwdNilResult.UserDevPwdNil> body;

    @Override
    public Class<CheckUserDevPwdNilRequest> getRelateRequestClass() {
        return CheckUserDevPwdNilRequest.class;
    }
}
