/*
 * Actions the device settings screen asks for: loading data and deleting the device, alarm pushes,
 * and queries for curtain, SN, security, night mode and voice.
 */
package com.velravik.video.settings.presenter;

public interface SettingPresenter {
    void loadData(String deviceId);

    void deleteDevice(String deviceId);

    void setAlarm(String deviceId, boolean isAlarmOpen);

    void checkCurtain(String deviceId);

    void obtainSN();

    void loadSecurityState(String deviceId, int channelId);

    void obtainNightMode();

    void obtainVoiceAbility(String deviceId);
}
