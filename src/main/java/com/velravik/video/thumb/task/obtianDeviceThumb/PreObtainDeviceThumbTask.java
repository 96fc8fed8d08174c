package com.velravik.video.thumb.task.obtianDeviceThumb;

import android.graphics.Bitmap;

import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.sdk.device.link.LinkError;
import com.velravik.sdk.device.link.MediaFrame;
import com.velravik.sdk.device.link.MediaListener;
import com.velravik.video.jni.Decoder;
import com.velravik.video.thumb.task.pool.H264DecoderPoolFactory;
import com.velravik.video.util.FileUtil;

import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Fetches a fresh thumbnail of a device channel for the device list: takes one live video frame
 * (from a stream that already runs, else from a short stream of its own), decodes it with a
 * pooled decoder and stores it as the channel's thumbnail (FileUtil).
 */
public class PreObtainDeviceThumbTask implements Runnable {
    /** How long to wait for a frame of a stream that already runs. */
    private static final long RUNNING_WAIT_MS = 1000;
    /** How long to wait for the first frames of a stream of our own. */
    private static final long OWN_WAIT_MS = 8000;
    private static final int QUALITY = 60;
    /** Frames to try before giving up. */
    private static final int MAX_FRAMES = 30;

    private final String mAccount;
    private final String mDeviceId;
    private final int mChannel;
    private final boolean mKeepExisting;

    /**
     * @param keepExisting true: an existing thumbnail is not replaced
     */
    public PreObtainDeviceThumbTask(String account, String deviceId, int channel, boolean keepExisting) {
        mAccount = account;
        mDeviceId = deviceId;
        mChannel = channel;
        mKeepExisting = keepExisting;
    }

    String getKey() {
        return mDeviceId + "_" + mChannel;
    }

    @Override
    public void run() {
        final BlockingQueue<byte[]> frames = new ArrayBlockingQueue<>(MAX_FRAMES);
        MediaListener listener = new MediaListener() {
            @Override
            public void onFrame(String deviceId, MediaFrame frame) {
                if (frame.kind == MediaFrame.KIND_VIDEO && frame.channel == mChannel) {
                    frames.offer(frame.data);
                }
            }

            @Override
            public void onStreamEnd(String deviceId, int channel, int kind, int stream, int code) {
                // A stream that ends just leaves the wait for a frame to time out.
            }
        };
        DeviceLink link = DeviceLink.get();
        link.addMediaListener(mDeviceId, listener);
        boolean ownStream = false;
        try {
            byte[] first = frames.poll(RUNNING_WAIT_MS, TimeUnit.MILLISECONDS);
            if (first == null) {
                // Nothing plays this channel: a short stream of our own.
                if (link.startVideo(mDeviceId, mChannel, QUALITY) != LinkError.OK) {
                    return;
                }
                ownStream = true;
                first = frames.poll(OWN_WAIT_MS, TimeUnit.MILLISECONDS);
            }
            Bitmap bitmap = null;
            for (int i = 0; first != null && bitmap == null && i < MAX_FRAMES; i++) {
                bitmap = decode(first);
                if (bitmap == null) {
                    first = frames.poll(OWN_WAIT_MS, TimeUnit.MILLISECONDS);
                }
            }
            if (bitmap != null) {
                FileUtil.saveDeviceThumb(mAccount, mDeviceId, mChannel, bitmap, mKeepExisting);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            link.removeMediaListener(mDeviceId, listener);
            if (ownStream) {
                link.stopVideo(mDeviceId, mChannel);
            }
        }
    }

    /**
     * The frame as a bitmap, or null when the decoder made no picture of it.
     */
    private Bitmap decode(byte[] data) {
        Decoder decoder = H264DecoderPoolFactory.getInstance().obtainDecoder();
        if (decoder == null) {
            return null;
        }
        ByteBuffer in = null;
        ByteBuffer out = null;
        try {
            in = decoder.allocDecodeBuffer(data.length);
            in.put(data);
            decoder.consumeNalUnitsFromDirectBuffer(in, data.length, System.currentTimeMillis(), true);
            if (!decoder.isFrameReady()) {
                return null;
            }
            int size = decoder.getOutputByteSize();
            int width = decoder.getWidth();
            int height = decoder.getHeight();
            if (size <= 0 || width <= 0 || height <= 0) {
                return null;
            }
            out = decoder.allocDecodeBuffer(size);
            if (decoder.decodeFrameToDirectBuffer(out, 0, null, 0) == -1L) {
                return null;
            }
            out.position(0);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(out);
            return bitmap;
        } finally {
            if (in != null) {
                decoder.freeDecodeBuffer(in);
            }
            if (out != null) {
                decoder.freeDecodeBuffer(out);
            }
            H264DecoderPoolFactory.getInstance().returnDecoder(decoder);
        }
    }
}
