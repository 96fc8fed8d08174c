package com.velravik.sdk.device.service.cmd.snap;

/**
 * A cloud snapshot once decrypted: one encoded video frame and how to decode it.
 */
public class DecodedSnapInfo {
    public int snap_codec;
    /** When the frame was taken, in ms. */
    public long clock_realtime;
    public boolean is_key_frame;
    public byte[] snap_data;
}
