package com.velravik.video.settings.configure.view;

import com.velravik.video.settings.configure.ConfigureView;

/**
 * The indicator LED row: status 1 on, 0 off.
 */
public interface Ledview extends ConfigureView {
    void onGetLedStatus(int status);

    void onSetLedStatus(int status);
}
