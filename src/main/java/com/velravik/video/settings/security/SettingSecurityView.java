package com.velravik.video.settings.security;

import com.velravik.sdk.device.constant.AlarmLevel;

/**
 * The detection sensitivities of a camera or doorbell.
 */
public interface SettingSecurityView {
    void showLoading();

    void hideLoading();

    void showError(String errMsg);

    void onGetMotionDetection(AlarmLevel level);

    void onGetSoundDetection(AlarmLevel level);

    void onGetPirState(AlarmLevel level);
}
