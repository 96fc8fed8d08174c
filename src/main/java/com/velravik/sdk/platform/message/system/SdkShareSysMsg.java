package com.velravik.sdk.platform.message.system;

import com.velravik.sdk.platform.constant.v3.message.ShareActionType;

/**
 * A device-share notice: an invitation, or news of a share accepted, refused or ended.
 */
public class SdkShareSysMsg extends SdkBaseSysMsg {
    public String deviceId;
    public String deviceName;
    public String senderId;
    public String senderName;
    public String receiverName;
    public ShareActionType shareType;
}
