/*
 * Maps a device's DeviceType to the cloud ServiceType used for it. A null device and any type not
 * listed fall back to IPCAM.
 */
package com.velravik.video.util;

import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.entity.device.Device;

/**
 * @Description 获取服务类型
 */
public class ServiceTypeUtil {
    public static ServiceType getServiceType(Device device) {

        // The default is returned both for a null device and for any device type not matched
        // below.
        ServiceType serviceType = ServiceType.IPCAM;
        if (device == null) {
            return serviceType;
        }
        if (device.getDeviceType() == DeviceType.IPC) {
            return ServiceType.IPCAM;
        } else if (device.getDeviceType() == DeviceType.DVR_SPLIT
                || device.getDeviceType() == DeviceType.DVR
                || device.getDeviceType() == DeviceType.DVR_NO_MIX_MULTI_CHANNEL
                || device.getDeviceType() == DeviceType.DVR_NO_MIX_NO_MULTI_CHANNEL
                || device.getDeviceType() == DeviceType.NVR
                || device.getDeviceType() == DeviceType.NVR_NO_MIX_MULTI_CHANNEL
                || device.getDeviceType() == DeviceType.NVR_NO_MIX_NO_MULTI_CHANNEL
                || device.getDeviceType() == DeviceType.NVR_SPLIT) {
            // Eight DVR and NVR variants, split or not, mixed or not, all share this one service
            // type.
            return ServiceType.DVR_NVR;
        } else if (device.getDeviceType() == DeviceType.RING) {
            return ServiceType.DOORBELL;
        } else if (device.getDeviceType() == DeviceType.GARAGE_DOOR_OPENER_WITH_CAMERA){
            // Only the opener with a camera is mapped here; other garage types fall through to the
            // IPCAM default.
            return ServiceType.GARAGE_DOOR;
        }

        return serviceType;
    }
}
