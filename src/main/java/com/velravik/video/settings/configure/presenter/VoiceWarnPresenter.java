/*
 * Reads and switches the warning tone of one device channel.
 */
package com.velravik.video.settings.configure.presenter;

public interface VoiceWarnPresenter {
    void getVoiceWarntatus(int channel, String deviceId);

    void setVoiceWarnStatus(int channel, String deviceId, int status);
}
