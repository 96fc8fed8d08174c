package com.velravik.video.player.listener;

import android.content.Intent;

/**
 * Hears a player page going back, with the result it returns to the list.
 */
public interface OnBackPressListener {
    void onBackPress(int requestCode, Intent data);
}
