package com.velravik.video.jni;

import android.content.Context;
import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Stand-in for the native H.264 decoder. The device-link stand-in's frames are plain pictures
 * ('V','L','F','1', width and height as uint16 big-endian, then I420 planes), so "decoding" is
 * reading that picture and converting it to the output format: {@link #FORMAT_RGBA} (4 bytes per
 * pixel in R, G, B, A order, what Bitmap.copyPixelsFromBuffer takes for ARGB_8888) or
 * {@link #FORMAT_I420}. Data in any other form yields no frame.
 */
public class Decoder {
    public static final int FORMAT_I420 = 1;
    public static final int FORMAT_RGBA = 2;

    private static final int HEADER_SIZE = 8;

    private final Set<ByteBuffer> mBuffers = Collections.newSetFromMap(new IdentityHashMap<ByteBuffer, Boolean>());
    private int mFormat = FORMAT_RGBA;
    private byte[] mPicture;
    private int mWidth = -1;
    private int mHeight = -1;
    private long mPts = -1L;
    private boolean mDestroyed;

    /**
     * @param type the stream's codec (1 H.264); the stand-in reads its plain pictures whatever the type
     */
    public Decoder(Context context, int type) {
    }

    public void setFormat(int format) {
        if (format != FORMAT_I420 && format != FORMAT_RGBA) {
            throw new IllegalArgumentException("unknown format " + format);
        }
        mFormat = format;
    }

    public ByteBuffer allocDecodeBuffer(int size) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(size);
        mBuffers.add(buffer);
        return buffer;
    }

    /**
     * Gives back a buffer from {@link #allocDecodeBuffer}; using it afterwards is an error.
     */
    public void freeDecodeBuffer(ByteBuffer buffer) {
        if (!mBuffers.remove(buffer)) {
            throw new IllegalArgumentException("buffer not allocated by this decoder");
        }
    }

    /**
     * Takes the first length bytes of buffer (from index 0) as one access unit. A picture makes
     * a frame ready; anything else drops the frame that was ready.
     */
    public void consumeNalUnitsFromDirectBuffer(ByteBuffer buffer, int length, long timestamp, boolean isKeyFrame) {
        checkAlive();
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = buffer.get(i);
        }
        consume(data, length, timestamp);
    }

    /**
     * The same for an access unit in an array.
     */
    public void consume(byte[] data, int length, long timestamp) {
        checkAlive();
        if (length >= HEADER_SIZE && data[0] == 'V' && data[1] == 'L' && data[2] == 'F' && data[3] == '1') {
            int width = ((data[4] & 0xff) << 8) | (data[5] & 0xff);
            int height = ((data[6] & 0xff) << 8) | (data[7] & 0xff);
            if (width > 0 && height > 0 && length >= HEADER_SIZE + i420Size(width, height)) {
                mPicture = data;
                mWidth = width;
                mHeight = height;
                mPts = timestamp;
                return;
            }
        }
        mPicture = null;
        mWidth = -1;
        mHeight = -1;
        mPts = -1L;
    }

    public boolean isFrameReady() {
        return mPicture != null;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Bytes the ready frame takes in the output format; -1 without a frame.
     */
    public int getOutputByteSize() {
        if (mPicture == null) {
            return -1;
        }
        return mFormat == FORMAT_RGBA ? mWidth * mHeight * 4 : i420Size(mWidth, mHeight);
    }

    /**
     * Writes the ready frame into dst from offset and returns its timestamp, or -1 without a
     * frame or when dst is too small. crop null takes the whole picture; rotation must be 0.
     */
    public long decodeFrameToDirectBuffer(ByteBuffer dst, int offset, Rect crop, int rotation) {
        checkAlive();
        if (mPicture == null || rotation != 0 || (crop != null && !crop.equals(new Rect(0, 0, mWidth, mHeight)))) {
            return -1L;
        }
        int size = getOutputByteSize();
        if (dst.capacity() - offset < size) {
            return -1L;
        }
        if (mFormat == FORMAT_I420) {
            for (int i = 0; i < size; i++) {
                dst.put(offset + i, mPicture[HEADER_SIZE + i]);
            }
        } else {
            toRgba(dst, offset);
        }
        long pts = mPts;
        mPicture = null;
        return pts;
    }

    /**
     * The ready frame as RGBA bytes (a new array), or null without a frame.
     */
    public byte[] decodeFrameToRgba() {
        checkAlive();
        if (mPicture == null) {
            return null;
        }
        ByteBuffer out = ByteBuffer.allocate(mWidth * mHeight * 4);
        toRgba(out, 0);
        mPicture = null;
        return out.array();
    }

    public void destroy() {
        mBuffers.clear();
        mPicture = null;
        mDestroyed = true;
    }

    private void checkAlive() {
        if (mDestroyed) {
            throw new IllegalStateException("decoder destroyed");
        }
    }

    private static int i420Size(int width, int height) {
        return width * height + 2 * ((width / 2) * (height / 2));
    }

    /**
     * BT.601 limited-range YUV to RGB.
     */
    private void toRgba(ByteBuffer dst, int offset) {
        int w = mWidth;
        int h = mHeight;
        int chromaW = w / 2;
        int uBase = HEADER_SIZE + w * h;
        int vBase = uBase + chromaW * (h / 2);
        int out = offset;
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int y = (mPicture[HEADER_SIZE + row * w + col] & 0xff) - 16;
                int chroma = Math.min(row / 2, h / 2 - 1) * chromaW + Math.min(col / 2, chromaW - 1);
                int u = (chromaW > 0 ? mPicture[uBase + chroma] & 0xff : 128) - 128;
                int v = (chromaW > 0 ? mPicture[vBase + chroma] & 0xff : 128) - 128;
                int r = clamp((298 * y + 409 * v + 128) >> 8);
                int g = clamp((298 * y - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((298 * y + 516 * u + 128) >> 8);
                dst.put(out++, (byte) r);
                dst.put(out++, (byte) g);
                dst.put(out++, (byte) b);
                dst.put(out++, (byte) 0xff);
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
