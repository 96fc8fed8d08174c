package com.velravik.video.player.listener;

/**
 * Hears that a snapshot was saved, with its path.
 */
public interface OnCaptureBroadcastListener {
    void onCaptureBroadcastBack(String capturePath);
}
