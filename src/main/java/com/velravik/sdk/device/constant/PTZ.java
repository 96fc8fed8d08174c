package com.velravik.sdk.device.constant;

/**
 * Pan, tilt and zoom moves of a camera; STOP ends a move.
 */
public enum PTZ {
    UP,
    DOWN,
    LEFT,
    RIGHT,
    ZOOM_IN,
    ZOOM_OUT,
    STOP
}
