package com.velravik.player.listener;

import com.velravik.player.content.UniqueId;
import com.velravik.sdk.platform.entity.device.Device;

/**
 * A fisheye device is about to play: the handler sets up its renderer (camera type, scene).
 */
public interface OnFishHandle {
    void handleFish(UniqueId id, Device device);
}
