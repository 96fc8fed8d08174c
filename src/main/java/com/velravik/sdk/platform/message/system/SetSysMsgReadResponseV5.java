/*
 * The reply to SetSysMsgReadRequestV5, linked through getRelateRequestClass; BaseResponse holds
 * all it carries.
 */
package com.velravik.sdk.platform.message.system;

import com.velravik.sdk.platform.base.BaseResponse;

public class SetSysMsgReadResponseV5 extends BaseResponse {

    @Override
    public Class<SetSysMsgReadRequestV5> getRelateRequestClass() {
        return SetSysMsgReadRequestV5.class;
    }
}
