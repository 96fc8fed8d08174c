package com.velravik.video.settings.aqinight;

public interface ReportFrequencyView {
    void showloading();

    void cancleLoading();

    /**
     * "success", or the failure's message.
     */
    void onSetFrequency(String message);
}
