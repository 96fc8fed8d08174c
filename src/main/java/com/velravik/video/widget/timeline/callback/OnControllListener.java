package com.velravik.video.widget.timeline.callback;

/**
 * What the playback timeline asks of its player. Times are ms from the midnight of the
 * timeline's day.
 */
public interface OnControllListener {
    /**
     * Play from start; end is where playing was before (for telling a jump from a small move),
     * endTime the end of the record that start lies in. forced: play even without a jump.
     */
    void onPlayVideo(long start, long end, long endTime, boolean forced);

    /**
     * Stop playing before a move from end to start; the timeline plays start once told
     * videoStopOk().
     */
    void onStopVideo(long start, long end, boolean forced);
}
