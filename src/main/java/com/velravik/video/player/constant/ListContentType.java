package com.velravik.video.player.constant;

/**
 * What the list beside the live video shows.
 */
public enum ListContentType {
    DEVICE_LIST,
    CHANNEL,
    PRESET_POINT
}
