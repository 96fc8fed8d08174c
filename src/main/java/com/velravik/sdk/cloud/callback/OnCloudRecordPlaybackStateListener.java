package com.velravik.sdk.cloud.callback;

/**
 * Handed to a playback's receiver when the record's data has run out, so that the receiver can
 * say when it is done with the playback.
 */
public interface OnCloudRecordPlaybackStateListener {
    /**
     * Ends the playback and frees what it holds.
     */
    void onPlaybackFinished();
}
