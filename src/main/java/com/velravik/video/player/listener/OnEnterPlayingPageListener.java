package com.velravik.video.player.listener;

/**
 * Hears a device-list card open its player page or its history.
 */
public interface OnEnterPlayingPageListener {
    void onItemClick(int position);

    /** needCloseConn: whether the list's connection to the device should be closed first. */
    void onEnterHistory(boolean needCloseConn);
}
