package com.velravik.video.player.listener;

import android.content.Intent;

/**
 * Hears the return from a player page opened with a shared-element transition.
 */
public interface OnTransitionReturnListener {
    void onTransitionReturn(int requestCode, Intent data);
}
