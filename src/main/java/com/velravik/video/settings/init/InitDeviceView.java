package com.velravik.video.settings.init;

/**
 * Screens that reset a device or format its card.
 */
public interface InitDeviceView {
    void showLoading();

    void hideLoading();

    void showError(String error);

    /**
     * The device is back to its factory settings.
     */
    void onResetSucc();

    void onRestartSucc();

    void onFormatSDStart();

    /**
     * 0..100
     */
    void onFormatSDProgress(int progress);

    void onFormatSDSucc();

    void onFormatSDFailure(String errorMsg);
}
