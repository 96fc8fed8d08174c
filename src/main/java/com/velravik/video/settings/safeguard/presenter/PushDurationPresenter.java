/*
 * Contract for reading and setting a device's alarm push interval by device id.
 */
package com.velravik.video.settings.safeguard.presenter;

public interface PushDurationPresenter {
    void getPushDuration(String deviceId);

    /**
     * @param duration seconds
     */
    void setPushDuration(String deviceId, int duration);
}
