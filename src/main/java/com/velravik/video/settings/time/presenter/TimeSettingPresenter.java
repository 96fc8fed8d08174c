package com.velravik.video.settings.time.presenter;

public interface TimeSettingPresenter {
    /**
     * The device's own clock and zone.
     */
    void loadData(String deviceId);

    /**
     * A video device's zone as the platform keeps it.
     */
    void loadVideoDeviceData(String deviceId);

    void setVideoDeviceTime(String deviceId, String timeZoneId, int state);

    void setTime(String deviceId, long now_time, String timeZone, int zoneNum);
}
