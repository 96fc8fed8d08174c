package com.velravik.player.content;

/**
 * Hears the microphone while the user talks to a device.
 */
public interface RecordCallback {
    /**
     * One piece of recorded sound: 16-bit little-endian mono PCM at 8000 Hz, size bytes of data.
     */
    void onRecord(byte[] data, int size);
}
