/*
 * Shared base for alarm-message thumbnail tasks. run first looks in the disk cache at REQ_WIDTH x
 * REQ_HEIGHT and sets bitmapObtained, which tells a subclass whether it still has to fetch video.
 * The subclass then feeds stream chunks into decode one call at a time until it gets SUCCESS or
 * FAILED instead of GOON. decode builds one native Decoder on first use, plus two direct buffers
 * that are reused across calls and released by destroyDecoder. Each outcome is broadcast locally
 * as ACTION_RESULT with the task id, a code and a message, and the id is then removed from
 * ThumbTaskManager.
 */
package com.velravik.video.thumbnail.alarm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Process;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velravik.sdk.Velravik;
import com.velravik.video.jni.Decoder;
import com.velravik.video.thumbnail.BitmapLoader;
import com.velravik.video.thumbnail.DensityConverter;
import com.velravik.video.thumbnail.ThumbTask;
import com.velravik.video.thumbnail.ThumbTaskManager;

import java.nio.ByteBuffer;

/**
 * Description : 消息图片任务基类
 */
public abstract class GetAlarmThumbTask extends ThumbTask {

    private static final String TAG = "GetAlarmThumbTask";

    protected final Context context;

    /**
     * frames counts decode calls. time holds the wall-clock milliseconds of the first call, and 0
     * means decoding has not started.
     */
    private int frames = 0;
    private long time = 0;

    /**
     * Created on the first decode call and set back to null by destroyDecoder; both buffers below
     * are allocated from it and freed through it.
     */
    private Decoder decoder;

    /**
     * 最大解码帧数
     */
    private static final int MAX_DECODE_COUNT = 200;
    /**
     * 最大用时(秒)
     */
    private static final int MAX_TIME_SPEND = 10;

    /**
     * Holds one chunk of stream bytes; checkAndAdjustBufferSize can grow it but never shrinks it.
     */
    private ByteBuffer mPreDecodeByteBuffer = null;
    /**
     * Receives decoded pixels and is sized from the byte count the decoder reports for its output.
     */
    private ByteBuffer mDecodedByteBuffer = null;

    public static final String ACTION_RESULT = "ACTION_RESULT";
    public static final String EXTRA_RESULT_ID = "EXTRA_RESULT_ID";
    public static final String EXTRA_RESULT_CODE = "EXTRA_RESULT_CODE";
    public static final String EXTRA_RESULT_DATA = "EXTRA_RESULT_DATA";

    /**
     * Return codes of decode, where GOON means more input is needed; SUCCESS and FAILED are also
     * the codes sent as EXTRA_RESULT_CODE.
     */
    public final static int SUCCESS = 0;
    public final static int FAILED = 1;
    public final static int GOON = 2;

    /**
     * Target size in pixels, converted once at class load from 287 x 161.4 dp with the SDK's
     * context; every disk-cache read uses this size.
     */
    public static final int REQ_WIDTH = DensityConverter.dp2px(Velravik.get().getBuilder().getContext(), 287);
    public static final int REQ_HEIGHT = DensityConverter.dp2px(Velravik.get().getBuilder().getContext(), 161.4f);

    /**
     * Set by run: true when the disk cache already held the thumbnail, so subclasses return
     * without fetching video.
     */
    protected boolean bitmapObtained;

    private BitmapLoader bitmapLoader;

    protected GetAlarmThumbTask(Context context, String id, long time) {
        super(id, time);

        this.context = context;
        bitmapLoader = BitmapLoader.getInstance(context);
    }

    private static final int DEFAULT_BUFFER_SIZE = 100000;

    /**
     * Only the first call creates the decoder, so the type passed on later calls has no effect
     * until destroyDecoder clears it.
     */
    private void initDecoder(int type) {
        if (decoder == null) {
            decoder = new Decoder(context, type);
            decoder.setFormat(2);
        }
    }

    /**
     * Both buffers came from this decoder's allocDecodeBuffer, so they are freed before the
     * decoder itself is destroyed. It waits for a decode in progress on the player's thread.
     */
    private synchronized void destroyDecoder() {
        if (null != mPreDecodeByteBuffer) {
            decoder.freeDecodeBuffer(mPreDecodeByteBuffer);
            mPreDecodeByteBuffer = null;
        }

        if (null != mDecodedByteBuffer) {
            decoder.freeDecodeBuffer(mDecodedByteBuffer);
            mDecodedByteBuffer = null;
        }

        if (null != decoder) {
            decoder.destroy();
            decoder = null;
        }
    }

    /**
     * 解码数据
     */
    protected synchronized int decode(int type, long timeStamp, boolean isKeyFrame, byte[] output) {
        initDecoder(type);

        /* 限制最大解码帧数 */
        frames++;
        // The cap counts calls, not decoded pictures: with MAX_DECODE_COUNT of 200, the 201st call
        // fails even if no picture was ever produced.
        if (frames > MAX_DECODE_COUNT) {
            failed("解码帧数超过：" + MAX_DECODE_COUNT);
            destroyDecoder();
            return FAILED;
        }

        // The first call only records the start time and cannot fail here; with MAX_TIME_SPEND of
        // 10, any call arriving 10000 ms or more after it fails.
        long now = System.currentTimeMillis();
        if (time == 0) {
            time = now;
        } else if (now - time >= MAX_TIME_SPEND * 1000) {
            failed("解码时间超过：" + MAX_TIME_SPEND + "秒");
            destroyDecoder();
            return FAILED;
        }

        // A reused buffer is rewound, so put starts at position 0 and the chunk fills bytes 0 to
        // output.length.
        mPreDecodeByteBuffer = checkAndAdjustBufferSize(mPreDecodeByteBuffer, output.length);
        mPreDecodeByteBuffer.put(output);

        // The length passed is this chunk's size, not the buffer's capacity, which may be larger
        // after earlier chunks.
        decoder.consumeNalUnitsFromDirectBuffer(mPreDecodeByteBuffer, output.length, timeStamp, isKeyFrame);
        // If no frame is ready, or the size, dimensions or pts come back as -1, the method falls
        // through to GOON and the caller keeps feeding data.
        if (decoder.isFrameReady()) {

            int outputByteSize = decoder.getOutputByteSize();
            int width = decoder.getWidth();
            int height = decoder.getHeight();

            if (outputByteSize != -1 && width != -1 && height != -1) { // 解码出来的宽高/outputByteSize都可能有问题
                mDecodedByteBuffer = checkAndAdjustBufferSize(mDecodedByteBuffer, outputByteSize);
                long pts = decoder.decodeFrameToDirectBuffer(mDecodedByteBuffer, 0, null, 0);
                if (pts != -1L) {
                    // Rewinds so copyPixelsFromBuffer starts at the first decoded byte, which it
                    // reads as ARGB_8888 pixels of width x height.
                    mDecodedByteBuffer.position(0);
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(mDecodedByteBuffer);
                    successAndDiskCache(bitmap);

                    destroyDecoder();
                    return SUCCESS;
                }
            }
        }

        return GOON;
    }

    @Override
    public void run() {
        // Lowers this thread's priority, so the cache read and any video fetch a subclass runs
        // after super.run() compete less with foreground work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        // 如果已缓存,直接取缓存文件
        Bitmap bitmap = bitmapLoader.getBitmapFromDiskCache(id, REQ_WIDTH, REQ_HEIGHT);
        if (bitmap != null) {
            success(bitmap);
            bitmapObtained = true;
            return;
        }

        bitmapObtained = false;
    }

    /**
     * A failure also frees the decoder, whichever path stopped the task.
     */
    protected void failed(String message) {
        Log.e(TAG, id + "->" + message);
        destroyDecoder();

        sendResult(FAILED, message);
        ThumbTaskManager.getInstance().removeFinishedTaskId(id);
    }

    /**
     * Only the id, SUCCESS and an empty message are broadcast; the bitmap itself is not put in the
     * intent.
     */
    private void success(Bitmap bitmap) {
        Log.e(TAG, id + "->success");

        sendResult(SUCCESS, "");
        ThumbTaskManager.getInstance().removeFinishedTaskId(id);
    }

    /**
     * Success is broadcast only when the bitmap reads back from the disk cache at REQ size;
     * otherwise a failure is broadcast.
     */
    private void successAndDiskCache(Bitmap bitmap){
        // 成功以后添加文件缓存
        bitmapLoader.putBitmapToDiskCache(id, bitmap);
        // Reading the bitmap back checks the write, using the same REQ_WIDTH x REQ_HEIGHT size
        // that run uses for its cache lookup.
        if (bitmapLoader.getBitmapFromDiskCache(id, REQ_WIDTH, REQ_HEIGHT) != null) {
            success(bitmap);
        } else {
            failed("缓存图片失败");
        }
    }
    private void sendResult(int code, String data) {
        // Sent through LocalBroadcastManager, so only receivers registered inside this app's
        // process for ACTION_RESULT get it.
        Intent intent = new Intent(ACTION_RESULT);
        intent.putExtra(EXTRA_RESULT_ID, id);
        intent.putExtra(EXTRA_RESULT_CODE, code);
        intent.putExtra(EXTRA_RESULT_DATA, data);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Returns a buffer of at least targetSize. It allocates one when none exists, frees and
     * replaces one that is too small, and otherwise rewinds and reuses it. Example: a 5000-byte
     * buffer asked for 8000 is replaced, while asked for 3000 it is reused at position 0. It is
     * only called after initDecoder, because it allocates through the decoder.
     */
    private ByteBuffer checkAndAdjustBufferSize(ByteBuffer buffer, int targetSize) {
        ByteBuffer result;
        if (null == buffer) {
            result = decoder.allocDecodeBuffer(targetSize);
        } else if (buffer.capacity() < targetSize) {
            if (null != decoder) {
                decoder.freeDecodeBuffer(buffer);
            }
            result = decoder.allocDecodeBuffer(targetSize);
        } else {
            buffer.rewind();
            result = buffer;
        }

        return result;
    }
}
