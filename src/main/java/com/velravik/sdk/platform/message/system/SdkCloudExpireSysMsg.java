package com.velravik.sdk.platform.message.system;

/**
 * A notice that a device's cloud-storage plan runs out.
 */
public class SdkCloudExpireSysMsg extends SdkBaseSysMsg {
    public String deviceId;
    public String deviceName;
    public String serviceName;
    /** When the plan ends, in milliseconds. */
    public long expireTime;
}
