package com.velravik.sdk.platform.constant.device;

/**
 * The power state of a light, socket, switch or one of their outlets.
 */
public enum PowerStatus {
    ON,
    OFF,
    UNKNOWN
}
