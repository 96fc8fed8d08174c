package com.velravik.video.settings.configure;

/**
 * The device configuration screen: what its presenters share.
 */
public interface ConfigureView {
    void onError(String msg);
}
