package com.velravik.video.settings.aqinight;

public interface ChooseTimeCallback {
    /**
     * @param minutes the chosen time, minutes since midnight
     */
    void onChooseTime(int minutes);
}
