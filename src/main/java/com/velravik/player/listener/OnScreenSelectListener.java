package com.velravik.player.listener;

/**
 * A screen of the player was selected.
 */
public interface OnScreenSelectListener {
    void onScreenSelected(int index);
}
