package com.velravik.sdk.platform.constant.iotdevice;

/**
 * The measured value a data-statistics query asks for.
 */
public enum QueryArgType {
    PM25,
    HCHO,
    Temperature,
    HUMIDITY
}
