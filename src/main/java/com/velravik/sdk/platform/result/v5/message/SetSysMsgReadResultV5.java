package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.message.system.SetSysMsgReadResponseV5;

/**
 * The message was marked read; the reply carries nothing else.
 */
public class SetSysMsgReadResultV5 extends PlatformApiResult<SetSysMsgReadResponseV5> {

    public SetSysMsgReadResultV5(SetSysMsgReadResponseV5 source) {
        super(source);
    }

    @Override
    public void createBy(SetSysMsgReadResponseV5 source) {
    }
}
