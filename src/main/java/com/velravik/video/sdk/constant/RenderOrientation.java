package com.velravik.video.sdk.constant;

/**
 * Which part of the render window a stream is drawn into: all of it, or one quarter when four
 * channels share the window.
 */
public enum RenderOrientation {
    FULL,
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
