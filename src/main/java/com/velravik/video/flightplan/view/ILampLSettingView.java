package com.velravik.video.flightplan.view;

/**
 * The flood-light settings screen.
 */
public interface ILampLSettingView {
    /**
     * How long the light stays on after it is triggered, as text ("30sec", "2min").
     */
    void setLightOnTime(String time);

    void openSetLightOnPlan();

    void setLightStatus(int on);
}
