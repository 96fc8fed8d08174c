/*
 * Receives a single tap on a player screen, with the tapped view.
 */
package com.velravik.player.listener;

import android.view.View;

public interface OnSingleClickListener {
    void onSingleClick(View view);
}
