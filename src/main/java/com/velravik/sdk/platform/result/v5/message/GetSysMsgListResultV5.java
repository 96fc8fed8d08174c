package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.message.system.GetSysMsgListResponseV5;

/**
 * A page of system messages under the name the screens import; it reads the reply exactly as
 * {@link com.velravik.sdk.platform.message.system.GetSysMsgListResultV5} does.
 */
public class GetSysMsgListResultV5 extends com.velravik.sdk.platform.message.system.GetSysMsgListResultV5 {

    public GetSysMsgListResultV5(GetSysMsgListResponseV5 source) {
        super(source);
    }
}
