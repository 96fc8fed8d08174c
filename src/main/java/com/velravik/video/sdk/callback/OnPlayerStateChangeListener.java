package com.velravik.video.sdk.callback;

/**
 * State of one rendered stream.
 */
public interface OnPlayerStateChangeListener {
    /**
     * The first frame of the channel was drawn.
     */
    void onVideoPlaying(int channel);

    /**
     * No frame came within the play timeout.
     */
    void onVideoTimout();

    void onVideoSizeChange(int channel, int width, int height);
}
