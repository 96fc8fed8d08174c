package com.velravik.player.listener;

import com.velravik.player.content.UniqueId;

/**
 * State changes of a player's streams, on the main thread.
 */
public interface OnMediaStateChangedListener {
    void onVideoStateChanged(UniqueId id, MediaState mediaState);

    void onAudioStateChanged(UniqueId id, MediaState mediaState);

    void onCaptureStateChanged(UniqueId id, MediaState mediaState);

    void onTalkStateChanged(UniqueId id, MediaState mediaState);

    void onVideoRecordStateChanged(UniqueId id, MediaState mediaState);
}
