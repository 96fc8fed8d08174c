package com.velravik.video.player.listener;

/**
 * Hears how many users watch a device, and their names.
 */
public interface OnWatcherCountListener {
    void onWatcherCountChange(int count, String[] names);
}
