package com.velravik.sdk.platform.message.system;

import java.io.Serializable;

/**
 * What every system message has. It travels in intents, so it is Serializable.
 */
public abstract class SdkBaseSysMsg implements Serializable {
    public String msgId;
    /** Milliseconds since the epoch. */
    public long createTime;
    public SdkSysMsgType msgType;
    public boolean hasRead;
    public SdkSysMsgHandleStatus status;
}
