package com.velravik.sdk.device.link;

import java.util.Arrays;

/**
 * One video or audio frame from a device. A video frame's data is the stand-in's "H.264 access
 * unit": 'V','L','F','1', width and height (uint16 big-endian), then the I420 planes (Y w*h, U and
 * V w/2*h/2 each). Audio is 16-bit little-endian mono PCM at 8000 Hz.
 */
public final class MediaFrame {
    public static final int KIND_VIDEO = 1;
    public static final int KIND_AUDIO = 2;

    public static final int STREAM_LIVE = 0;
    public static final int STREAM_RECORD = 1;

    public static final int CODEC_H264 = 1;
    public static final int CODEC_PCM = 2;

    public static final int HEADER_SIZE = 8;
    public static final int AUDIO_SAMPLE_RATE = 8000;

    public final int kind;
    public final int stream;
    public final int channel;
    public final int codec;
    /** Milliseconds: the wall clock for live frames, the record's time for record frames. */
    public final long timestamp;
    public final boolean keyFrame;
    public final int width;
    public final int height;
    public final byte[] data;

    private MediaFrame(int kind, int stream, int channel, int codec, long timestamp, boolean keyFrame,
                       int width, int height, byte[] data) {
        this.kind = kind;
        this.stream = stream;
        this.channel = channel;
        this.codec = codec;
        this.timestamp = timestamp;
        this.keyFrame = keyFrame;
        this.width = width;
        this.height = height;
        this.data = data;
    }

    static MediaFrame video(int stream, int channel, long timestamp, byte[] picture) {
        return new MediaFrame(KIND_VIDEO, stream, channel, CODEC_H264, timestamp, true,
                readWidth(picture), readHeight(picture), picture.clone());
    }

    /** 20 ms of silence. */
    static MediaFrame silence(int channel, long timestamp) {
        return new MediaFrame(KIND_AUDIO, STREAM_LIVE, channel, CODEC_PCM, timestamp, true, 0, 0,
                new byte[AUDIO_SAMPLE_RATE / 50 * 2]);
    }

    /** A solid-colour picture in the video data format. */
    public static byte[] picture(int width, int height, int y, int u, int v) {
        int lumaSize = width * height;
        int chromaSize = (width / 2) * (height / 2);
        byte[] data = new byte[HEADER_SIZE + lumaSize + 2 * chromaSize];
        data[0] = 'V';
        data[1] = 'L';
        data[2] = 'F';
        data[3] = '1';
        data[4] = (byte) (width >> 8);
        data[5] = (byte) width;
        data[6] = (byte) (height >> 8);
        data[7] = (byte) height;
        Arrays.fill(data, HEADER_SIZE, HEADER_SIZE + lumaSize, (byte) y);
        Arrays.fill(data, HEADER_SIZE + lumaSize, HEADER_SIZE + lumaSize + chromaSize, (byte) u);
        Arrays.fill(data, HEADER_SIZE + lumaSize + chromaSize, data.length, (byte) v);
        return data;
    }

    /** True when data starts with the video frame header. */
    public static boolean isVideoData(byte[] data, int length) {
        return data != null && length >= HEADER_SIZE && data[0] == 'V' && data[1] == 'L'
                && data[2] == 'F' && data[3] == '1';
    }

    public static int readWidth(byte[] data) {
        return ((data[4] & 0xff) << 8) | (data[5] & 0xff);
    }

    public static int readHeight(byte[] data) {
        return ((data[6] & 0xff) << 8) | (data[7] & 0xff);
    }
}
