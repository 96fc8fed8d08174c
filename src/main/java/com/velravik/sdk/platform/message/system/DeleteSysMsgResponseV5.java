/*
 * The reply to DeleteSysMsgRequestV5; it adds no body to BaseResponse.
 */
package com.velravik.sdk.platform.message.system;

import com.velravik.sdk.platform.base.BaseResponse;

public class DeleteSysMsgResponseV5 extends BaseResponse {

    @Override
    public Class<DeleteSysMsgRequestV5> getRelateRequestClass() {
        return DeleteSysMsgRequestV5.class;
    }
}
