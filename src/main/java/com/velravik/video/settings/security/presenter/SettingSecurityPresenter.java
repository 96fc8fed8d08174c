/*
 * Presenter contract: load one channel's detection levels, and set the motion, sound or PIR level
 * for a device id and channel.
 */
package com.velravik.video.settings.security.presenter;

import com.velravik.sdk.device.constant.AlarmLevel;

public interface SettingSecurityPresenter {
    void loadData(String deviceId, int chanNo);

    void setMotionDetectionLevel(String deviceId, AlarmLevel alarmLevel, int chanNo);

    void setSoundDetectionLevel(String deviceId, AlarmLevel alarmLevel, int chanNo);

    void setPirLevel(String deviceId, AlarmLevel alarmLevel, int chanNo);
}
