package com.velravik.sdk.device.constant;

/**
 * How the user given to the device SDK proves who it is.
 */
public enum AuthType {
    TOKEN
}
