/*
 * Wraps the reply to deleting system messages. createBy stores nothing, so the result adds no
 * fields or getters to what PlatformApiResult provides.
 */
package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.message.system.DeleteSysMsgResponseV5;

/**
 * The messages were deleted; the reply carries nothing else.
 */
public class DeleteSystemMsgResultV5 extends PlatformApiResult<DeleteSysMsgResponseV5> {

    public DeleteSystemMsgResultV5(DeleteSysMsgResponseV5 source) {
        super(source);
    }

    @Override
    public void createBy(DeleteSysMsgResponseV5 source) {
    }
}
