package com.velravik.video.player.listener;

import com.velravik.player.listener.MediaState;

/**
 * Hears the state changes of a player's video, audio, talk, recording and snapshots.
 */
public interface OnMediaStateListener {
    void onVideoStateChange(String id, MediaState mediaState);

    void onAudioStateChange(MediaState mediaState);

    void onTalkStateChange(MediaState mediaState);

    /** recordSecond: how long the recording runs; path: where it is saved. */
    void onRecordStateChange(MediaState mediaState, int recordSecond, String path);

    void onCaptureStateChange(MediaState mediaState, String savePath);
}
