package com.velravik.video.message.presenter;

public interface WarningMessagePresenterInterface {

    /** Reads the device's cloud state, then loads its first page of alarm messages. */
    void checkCloudInfo(String deviceId);

    /** Loads at most maxCount alarm messages of the device created before beforeTime. */
    void loadWarningMessage(String deviceId, long beforeTime, int maxCount);
}
