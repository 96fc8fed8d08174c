package com.velravik.video.settings.time;

/**
 * The time screen of a device.
 */
public interface TimeSettingView {
    void showLoading();

    void hideLoading();

    void showError(String errMsg);

    /**
     * The platform's time setting of a video device.
     *
     * @param nowTime seconds
     * @param offset  seconds east of UTC
     * @param state   1 with daylight saving, 0 without
     */
    void onGetVideoDeviceTimeInfo(String timezoneId, String displayName, long nowTime, int offset, int state);

    void onSetTimeSucc();

    /**
     * The device's clock, in seconds.
     */
    void onGetTime(long time);

    void onGetTimeZone(String timeZone, int zoneNum);

    /**
     * The user picked this zone in the list.
     */
    void onNotifyTimeZoneID(String timeZoneId);
}
