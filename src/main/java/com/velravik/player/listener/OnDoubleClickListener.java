/*
 * Receives a double tap on a player screen, with the tapped view.
 */
package com.velravik.player.listener;

import android.view.View;

public interface OnDoubleClickListener {
    void onDoubleClick(View view);
}
