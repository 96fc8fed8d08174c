package com.velravik.video.player.listener;

/**
 * Hears taps on the player: objectId is the screen that was tapped.
 */
public interface OnPlayerClickListener {
    void onSingleClick(String objectId);

    void onDoubleClick();
}
