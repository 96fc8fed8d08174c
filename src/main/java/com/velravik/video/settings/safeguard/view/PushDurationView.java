package com.velravik.video.settings.safeguard.view;

public interface PushDurationView {
    /**
     * Seconds between two alarm pushes.
     */
    void onGetPushDuration(int duration);

    void onSeTPushDuration(int duration);

    void onError(String errorMsg);
}
