package com.velravik.sdk.sharepermission;

import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.List;

/**
 * Answers what the share of a device shared with the current user allows. It reads only the
 * share's permissions: callers check ownership themselves, and an own device has no share
 * permissions, so every answer is false for it.
 */
public class DeviceSharePermissionHelper {

    private DeviceSharePermissionHelper() {
    }

    public static boolean isGivenSettingsPermission(Device device) {
        return isGiven(device, SharePermission.DEV_SETTINGS);
    }

    public static boolean isGivenAlarmPushPermission(Device device) {
        return isGiven(device, SharePermission.ALARM_PUSH);
    }

    public static boolean isGivenCloudWatchPermission(Device device) {
        return isGiven(device, SharePermission.CLOUD_RECORD);
    }

    public static boolean isGivenSDCloudWatchPermission(Device device) {
        return isGiven(device, SharePermission.SD_CARD_RECORD);
    }

    public static boolean isGivenGarageControlPermission(Device device) {
        return isGiven(device, SharePermission.GARAGE_CONTROL);
    }

    public static boolean isGivenLiveControlPermission(Device device) {
        return isGiven(device, SharePermission.LIVE_CONTROL);
    }

    public static boolean isGivenTalkPermission(Device device) {
        return isGiven(device, SharePermission.LIVE_TALK);
    }

    /** From when the sharer may watch cloud records, in milliseconds; 0 without that permission. */
    public static long getCloudWatchPermissionTime(Device device) {
        return givenTime(device, SharePermission.CLOUD_RECORD);
    }

    /** From when the sharer may watch SD-card records, in milliseconds; 0 without that permission. */
    public static long getSDCloudWatchPermissionTime(Device device) {
        return givenTime(device, SharePermission.SD_CARD_RECORD);
    }

    /**
     * Given when the share lists the permission switched on. A permission the share does not
     * list at all is given only when the device's product template has it locked on.
     */
    private static boolean isGiven(Device device, SharePermission permission) {
        if (device == null) {
            return false;
        }
        DevSharePermission shared = find(DevSharePermission.parseJsonStr(device.getSharePermission()), permission);
        if (shared != null) {
            return shared.getStatus() == DevSharePermission.STATUS_ON;
        }
        List<ProductType> types = device.getProductTypes();
        if (types == null || types.isEmpty()) {
            return false;
        }
        DevSharePermission template = find(ProductPermissionManager.getInstance().getProductPermission(types.get(0)), permission);
        return template != null && template.getType() == DevSharePermission.TYPE_LOCKED_ON;
    }

    private static long givenTime(Device device, SharePermission permission) {
        if (!isGiven(device, permission)) {
            return 0;
        }
        DevSharePermission shared = find(DevSharePermission.parseJsonStr(device.getSharePermission()), permission);
        return shared == null ? 0 : shared.getUpdateTime();
    }

    private static DevSharePermission find(List<DevSharePermission> permissions, SharePermission permission) {
        if (permissions == null) {
            return null;
        }
        for (DevSharePermission p : permissions) {
            if (p.getPermissionValue() == permission.getValue()) {
                return p;
            }
        }
        return null;
    }
}
