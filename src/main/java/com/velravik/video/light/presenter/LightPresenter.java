package com.velravik.video.light.presenter;

import com.velravik.sdk.iotdevice.func.smartlight.LightColorTheme;

public interface LightPresenter {
    void loadData(String deviceId);

    /**
     * @param progress 0..100
     */
    void setBrightness(String deviceId, int progress);

    /**
     * Turns the light off when it is on, else on.
     */
    void setPowerOnOff(String deviceId);

    void setLightColor(String deviceId, int color);

    void checkSupportTimeTask(String deviceId);

    void setColorTheme(String deviceId, LightColorTheme colorTheme);
}
