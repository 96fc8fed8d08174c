package com.velravik.cloud.constant;

/**
 * Intent extras of the cloud purchase screens.
 */
public class Constants {
    /** A ServiceType. */
    public static final String EXTRA_SERVICE_TYPE = "EXTRA_SERVICE_TYPE";
    public static final String EXTRA_DEVICE_NAME = "EXTRA_DEVICE_NAME";
    /** The device's class codes, a String[]. */
    public static final String EXTRA_DEVICE_CLASS_CODE = "EXTRA_DEVICE_CLASS_CODE";
    /** The plan to renew, a UserCloudInfo. */
    public static final String EXTRA_USER_CLOUD_INFO = "EXTRA_USER_CLOUD_INFO";
}
