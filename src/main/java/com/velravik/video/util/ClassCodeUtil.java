package com.velravik.video.util;

import com.velravik.sdk.device.constant.DeviceType;

/**
 * The device classes that the cloud order pages take: the platform's number of the device type,
 * with the split and no-mix recorder kinds counted as their NVR or DVR.
 */
public class ClassCodeUtil {

    public static String[] convertClassCode(DeviceType deviceType) {
        if (deviceType == null) {
            return new String[0];
        }
        DeviceType classType;
        switch (deviceType) {
            case NVR_SPLIT:
            case NVR_NO_MIX_MULTI_CHANNEL:
            case NVR_NO_MIX_NO_MULTI_CHANNEL:
                classType = DeviceType.NVR;
                break;
            case DVR_SPLIT:
            case DVR_NO_MIX_MULTI_CHANNEL:
            case DVR_NO_MIX_NO_MULTI_CHANNEL:
                classType = DeviceType.DVR;
                break;
            default:
                classType = deviceType;
                break;
        }
        return new String[]{String.valueOf(classType.getNum())};
    }
}
