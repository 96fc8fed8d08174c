package com.velravik.sdk.device.link;

/**
 * Receives the frames of one device's streams, on the link's worker thread.
 */
public interface MediaListener {
    void onFrame(String deviceId, MediaFrame frame);

    /**
     * A stream (kind and stream as in {@link MediaFrame}) stopped by itself: the end of the SD
     * records (code 0) or a lost connection ({@link LinkError#OFFLINE}). Not called for the
     * caller's own stop.
     */
    void onStreamEnd(String deviceId, int channel, int kind, int stream, int code);
}
