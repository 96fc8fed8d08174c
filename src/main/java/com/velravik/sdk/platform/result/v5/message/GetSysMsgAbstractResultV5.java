package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.message.system.GetSysMsgAbstractResponseV5;

/**
 * The system-message abstract under the name the screens import; it reads the reply exactly as
 * {@link com.velravik.sdk.platform.message.system.GetSysMsgAbstractResultV5} does.
 */
public class GetSysMsgAbstractResultV5 extends com.velravik.sdk.platform.message.system.GetSysMsgAbstractResultV5 {

    public GetSysMsgAbstractResultV5(GetSysMsgAbstractResponseV5 source) {
        super(source);
    }
}
