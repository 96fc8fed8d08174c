/*
 * Two answers, one for each fisheye query: the camera's install orientation and its display mode,
 * each carrying the value that was read.
 */
package com.velravik.video.player.listener;

import com.velravik.video.sdk.helper.EapilRenderHelper;
import com.zrk.fisheye.render.FishEyeRender;

/**
 * Answers of the fisheye configuration queries.
 */
public interface OnConfigurationCallback {
    void installOrientation(FishEyeRender.DisplayScene value);

    void displayMode(EapilRenderHelper.EapilMode value);
}
