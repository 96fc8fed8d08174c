/*
 * Receives the new FishMode whenever the fisheye display mode changes.
 */
package com.velravik.player.listener;

import com.velravik.video.sdk.player.FishMode;

public interface OnFishModeChangedListener {
    void onFishModeChanged(FishMode mode);
}
