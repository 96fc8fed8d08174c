package com.velravik.video.flightplan.presenter;

public interface ILampLSettingPresenter {
    void getFloodLightPlan();

    void setFloodLightPlan(String str);

    void getFloodLightOnTime();

    /**
     * @param str the on time as the picker gives it
     */
    void setFloodLightOnTime(String str);
}
