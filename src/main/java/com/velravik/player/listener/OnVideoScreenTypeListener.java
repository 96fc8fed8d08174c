package com.velravik.player.listener;

/**
 * The window was integrated (one screen filling it) or split.
 */
public interface OnVideoScreenTypeListener {
    void setScreenType(boolean isInteragte);
}
