package com.velravik.sdk.device.constant;

/**
 * How a camera turns its picture.
 */
public enum FlipType {
    UPRIGHT,
    HORIZONTAL,
    VERTICAL,
    TURN180
}
