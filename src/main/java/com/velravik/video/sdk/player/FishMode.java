package com.velravik.video.sdk.player;

/**
 * Layout of a fisheye stream: one view, or four views split from the circle.
 */
public enum FishMode {
    NORMAL,
    FOUR_SPLIT
}
