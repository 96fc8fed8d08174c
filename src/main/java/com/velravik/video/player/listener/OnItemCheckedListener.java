package com.velravik.video.player.listener;

/**
 * Hears a channel being picked.
 */
public interface OnItemCheckedListener {
    void onCheckedChanged(boolean isChecked, int channel);
}
