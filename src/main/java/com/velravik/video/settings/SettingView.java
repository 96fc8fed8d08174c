/*
 * Callbacks through which the settings presenter pushes device data, loading progress and delete
 * results to the settings screen.
 */
package com.velravik.video.settings;

import com.velravik.sdk.iotdevice.func.base.constants.NightModeSwitch;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.TemperatureUnit;

import java.util.List;

/**
 * The device settings screen as its presenter sees it.
 */
public interface SettingView {
    void onGetNightMode(NightModeSwitch nightModeSwitch);

    void onGetEnterpriseThumnail(String thumbnail);

    void onGetDeviceLocation(String location);

    void onLoading();

    void onLoadFinish();

    /**
     * This and onDeviceDeletedFail report the two outcomes of a delete request.
     */
    void onDeviceDeleted();

    void onDeviceDeletedFail();

    void onGetTemperatureUnit(List<TemperatureUnit> supportUnit, TemperatureUnit currentUnit);

    /**
     * "success" or "fail".
     */
    void onCheckCurtain(String rtn);

    void onGetAqiSN(String sn);

    void onGetSecurityState(boolean open);

    void onGetVoiceAbility(String entity);

    /**
     * A boxed Boolean, so null can be passed as well as true or false.
     */
    void onGetHasPush(Boolean hasPush);
}
