package com.velravik.video.sdk.callback;

/**
 * The render window got a new size, in px.
 */
public interface OnWindowSizeChangeListener {
    void onWindowSizeChange(int width, int height);
}
