/*
 * Sets the night-mode report interval, given in seconds.
 */
package com.velravik.video.settings.aqinight;

public interface IReportFrequencyPresenter {
    void controlNightModeFrequency(int intervalSeconds);
}
