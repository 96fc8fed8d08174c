package com.velravik.video.settings.configure.view;

import com.velravik.video.settings.configure.ConfigureView;

/**
 * The warning-tone row: status 1 on, 0 off.
 */
public interface VoiceWarnView extends ConfigureView {
    void onGetVoiceWarnStatus(int status);

    void onSetVoiceWarnStatus(int status);
}
