/*
 * Draws video frames onto a TextureView through one reusable ARGB_8888 bitmap, and reports
 * playback events to listeners. The target rectangle is worked out from the view size and a
 * split-screen orientation. Callers set the video size first so the bitmap exists, then push
 * frames through render(ByteBuffer). The first render notifies the state listener and cancels the
 * timeout armed by startPlayTimeoutTask. Gesture drags and scales update a clip rectangle through
 * GestureHandler and redraw the current bitmap, while stop() drops the listener, cancels the timer
 * and recycles the bitmap, after which render returns at once.
 */
package com.velravik.video.sdk.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.sdk.callback.OnFrameTimeOutListener;
import com.velravik.video.sdk.callback.OnPlayerStateChangeListener;
import com.velravik.video.sdk.callback.OnWindowSizeChangeListener;
import com.velravik.video.sdk.constant.RenderOrientation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 渲染帮助类
 * <ul>
 * <li>提供绘制端的API</li>
 * <li>提供播放状态改变通知端的回调</li>
 * <li>提供渲染的工具函数</li>
 * </ul>
 */

public class NormalRenderHelper implements OnWindowSizeChangeListener {


    /**
     * 视频分辨率宽
     */
    private int mVideoWidth = -1;
    /**
     * 视频分辨率高
     */
    private int mVideoHeight = -1;

    /**
     * 绘制窗口的宽
     */
    private int mRenderWindowWidth = -1;
    /**
     * 绘制窗口的高
     */
    private int mRenderWindowHeight = -1;

    /**
     * 绘制目标区域
     */
    private Rect mRenderTargetRect = null;

    /**
     * 锁定的canvas
     */
    private Rect mLocakcanvasRest = null;

    /**
     * 绘制视频的载体
     */
    private Bitmap mRenderBitmap;

    /**
     * 绘制区域的朝向
     */
    private RenderOrientation mOrientation = null;

    /**
     * 默认play超时时间，超时时间内还未播放成功则回调超时
     */
    private static final long DEFAULT_PLAY_TIME_OUT_TIME = 30 * 1000;

    /**
     * 默认的分屏位置，默认是全屏渲染
     */
    private static final RenderOrientation DEFALUT_ORIENTATION = RenderOrientation.FULL;

    /**
     * 手势处理类
     */
    private GestureHandler mGestureHandler;


    /**
     * 通道号
     */
    private int mChannel = 0;
    /**
     * 播放器状态监听
     */
    private OnPlayerStateChangeListener mListener = null;
    /**
     * When set, notifyPlayTimeout reports to this listener instead of the state listener's
     * onVideoTimout.
     */
    private OnFrameTimeOutListener mFrameOutListener = null;
    /**
     * 绘制view，使用TextureView方式绘制画面
     */
    private TextureView mTextureView;

    /**
     * 裁剪矩形
     */
    private volatile Rect mClipBoundRect;

    /**
     * 是否绘制了第一帧
     */
    private boolean mIsFirstFrameRendered = false;
    /**
     * 定时器，用于第一帧play超时后的回调
     */
    private Timer mPlayTimeoutTimer = null;


    /**
     * 当前渲染状态是否停止，false表示正在绘制，true表示结束绘制
     */
    private boolean mIsStopped = false;

    /**
     * true 已经调用关闭超时timer
     */
    private boolean mStopTimeoutTimer = false;

    /**
     * 是否是多通道设备
     */
    private boolean mIsMutilChannel;

    /**
     * 设备id
     */
    private String mDevId;

    /**
     * Only stores its arguments; the bitmap comes from setVideoSize, the target rectangle from
     * adjustRenderRect or the first render, and the timer from startPlayTimeoutTask.
     */
    public NormalRenderHelper(TextureView textureView, boolean isMutilChannel, String devId) {
        mTextureView = textureView;
        mIsMutilChannel = isMutilChannel;
        mDevId = devId;
    }

    /**
     * 设置视频大小宽高
     *
     * @param width  视频的宽度
     * @param height 视频的高度
     */
    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;

        // A new bitmap, and so a size-change callback, happens only when the dimensions differ
        // from the current bitmap; repeating the same size notifies nobody.
        adjustRenderBitmap(mVideoWidth, mVideoHeight);

        if (mGestureHandler != null) {
            // The gesture handler exists only after the first setDragAndScaleBound, so sizes set
            // before then reach it through its constructor instead.
            mGestureHandler.updateVideoSize(mVideoWidth, mVideoHeight);
        }
    }

    /**
     * 设置画面的通道号
     *
     * @param channel 通道号
     */
    public void setChannel(int channel) {
        mChannel = channel;
    }

    /**
     * 获取通道号
     *
     * @return 通道号
     */
    public int getChannel() {
        return mChannel;
    }

    /**
     * 设置第一帧是否绘制绘制过，外部设置是否渲染过第一帧数据
     *
     * @param isFirstFrameRendered true表示第一帧已经绘制
     */
    public void setFirstFrameRendered(boolean isFirstFrameRendered) {
        mIsFirstFrameRendered = isFirstFrameRendered;
    }

    public void setOnFrameTimeOutListener(OnFrameTimeOutListener listener) {
        mFrameOutListener = listener;
    }

    /**
     * 第一帧是否绘制完成
     *
     * @return true表示绘制过了
     */
    public boolean isFirstFrameRendered() {
        return mIsFirstFrameRendered;
    }

    /**
     * 通知外部第一帧绘制成功，外部显示加载框和mask等
     */
    public void notifyFirstFrameRendered() {
        if (mListener != null) {
            mListener.onVideoPlaying(mChannel);
        }

    }

    /**
     * 通知外部play超时
     */
    public void notifyPlayTimeout() {
        // Only one listener hears the timeout: the frame-timeout listener wins, and with neither
        // set the event is dropped.
        if (mFrameOutListener != null) {
            mFrameOutListener.onFrameTimeOut();
        } else {
            if (mListener != null) {
                LogUtil.e("dwj12345", "normalRender:notifyPlaytimeout");
                mListener.onVideoTimout();
            }
        }
    }

    /**
     * 视频大小改变
     */
    public void notifyVideoSizeChange() {
        if (mListener != null) {
            mListener.onVideoSizeChange(mChannel, mVideoWidth, mVideoHeight);
        }
    }

    /**
     * 设置视频播放器状态监听
     *
     * @param listener 视频流状态监听
     */
    public void setOnPlayerStateChangeListener(OnPlayerStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * 更新渲染窗口的大小，宽高
     *
     * @param renderWidth  渲染窗口的宽度
     * @param renderHeight 渲染窗口的高度
     */
    public void updateRenderWindowSize(int renderWidth, int renderHeight) {

        // Only a real change triggers adjustRenderRect, which then replaces these fields with the
        // TextureView's own size whenever a view is present.
        if (mRenderWindowWidth != renderWidth ||
                mRenderWindowHeight != renderHeight) {
            mRenderWindowWidth = renderWidth;
            mRenderWindowHeight = renderHeight;

            // 调整绘制区域
            adjustRenderRect();
        }
    }

    /**
     * 根据视频大小变化，调整bitmap大小
     *
     * @param width  视频宽度
     * @param height 视频高度
     */
    private synchronized void adjustRenderBitmap(int width, int height) {
        // 如果长宽是一直的不需要再申请了
        if (mRenderBitmap != null
                && mRenderBitmap.getWidth() == width
                && mRenderBitmap.getHeight() == height) {
            // Returning here also skips notifyVideoSizeChange, so listeners hear about a size only
            // when the bitmap is actually replaced.
            return;
        }

        try {
            // ARGB_8888 takes 4 bytes per pixel, so 1920x1080 needs 8,294,400 bytes; render copies
            // frames in with copyPixelsFromBuffer, so each frame buffer must be at least that
            // large.
            mRenderBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // 内存不足时回收旧bitmap后重试
            if (mRenderBitmap != null) {
                mRenderBitmap.recycle();
            }
            mRenderBitmap = null;
            System.gc();
            // A second OutOfMemoryError is not caught, so it propagates out of setVideoSize with
            // mRenderBitmap left null, and render then skips drawing.
            mRenderBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        // 调整窗口
        notifyVideoSizeChange();
    }

    /**
     * 开始超时定时器
     */
    public void startPlayTimeoutTask(long timeout) {
        LogUtil.e("dwj12345", "normalRender:startPlayTimeoutTask,timeout = " + timeout);
        if (mPlayTimeoutTimer == null) {
            // The Timer is reused across calls and created again only after stopPlayTimeoutTask
            // has cancelled and cleared it.
            mPlayTimeoutTimer = new Timer();
        }
        // Re-arms the flag so the task scheduled below may fire; tasks from earlier calls remain
        // scheduled on the same Timer too.
        setStoppedTimeoutTimer(false);
        mPlayTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's background thread, so the check happens there and the
                // listener call is posted to the main looper.
                if (!isFirstFrameRendered()) {
                    //创建新的handle使每次mHandle是一个新的handle
                    Handler mHandle = new Handler(Looper.getMainLooper());
                    mHandle.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the main thread because a first frame may have
                            // stopped the timer between scheduling and posting; setting the flag
                            // afterwards makes later queued timeouts no-ops until the next start.
                            if(!isStoppedTimeoutTimer()) {
                                notifyPlayTimeout();
                                setStoppedTimeoutTimer(true);
                            }
                        }
                    });
                }
            }
        }, timeout);
    }

    /**
     * 停止超时定时器
     */
    private void stopPlayTimeoutTask() {
        if (mPlayTimeoutTimer != null) {
            // A cancelled Timer cannot schedule again, which is why the reference is cleared for
            // startPlayTimeoutTask to build a fresh one.
            mPlayTimeoutTimer.purge();
            mPlayTimeoutTimer.cancel();
            mPlayTimeoutTimer = null;
        }
        // Set even when no timer existed, so runnables already posted to the main looper skip
        // their timeout callback.
        setStoppedTimeoutTimer(true);
    }

    /**
     * 调整绘制区域
     * <p>
     * 此区域是内部的绘制区域
     */
    public void adjustRenderRect() {
        if (mTextureView != null) {
            // The view's real size overrides whatever updateRenderWindowSize stored.
            mRenderWindowWidth = mTextureView.getWidth();
            mRenderWindowHeight = mTextureView.getHeight();
        }
        // With no orientation or a zero dimension the rectangle keeps its old value, null at
        // first, and render and drawBlack then draw nothing.
        if (mOrientation != null && mRenderWindowHeight != 0 && mRenderWindowWidth != 0) {
            switch (mOrientation) {
                case FULL:
                    mRenderTargetRect = new Rect(0, 0, mRenderWindowWidth, mRenderWindowHeight);
                    break;
                case TOP_LEFT:
                    // Halving by shift: a 1080x720 window gives TOP_LEFT (0,0,540,360); with width
                    // 1081, 1081>>1 is 540, so right-hand quadrants get the extra column.
                    mRenderTargetRect = new Rect(0, 0, mRenderWindowWidth >> 1, mRenderWindowHeight >> 1);
                    break;
                case TOP_RIGHT:
                    mRenderTargetRect = new Rect(mRenderWindowWidth >> 1, 0, mRenderWindowWidth, mRenderWindowHeight >> 1);
                    break;
                case BOTTOM_LEFT:
                    mRenderTargetRect = new Rect(0, mRenderWindowHeight >> 1, mRenderWindowWidth >> 1, mRenderWindowHeight);
                    break;
                case BOTTOM_RIGHT:
                    mRenderTargetRect = new Rect(mRenderWindowWidth >> 1, mRenderWindowHeight >> 1, mRenderWindowWidth, mRenderWindowHeight);
                default:
                    break;
            }
        }
        if (mGestureHandler != null) {
            // The handler gets the full window size, not the quadrant size.
            mGestureHandler.updateRenderSize(mRenderWindowWidth, mRenderWindowHeight);
        }
    }

    /**
     * 设置绘制区域的朝向
     *
     * @param orientation 分屏时的方向
     */
    public void setRenderOrientation(RenderOrientation orientation) {
        mOrientation = orientation;
        adjustRenderRect();
    }

    /**
     * 渲染
     *
     * @param buffer 视频帧像素数据，为null时只重绘当前画面
     */
    public synchronized void render(ByteBuffer buffer) {
        // Because stop() holds the same lock, a render already running finishes before the bitmap
        // is recycled, and any later call returns here.
        if (isStopped()) {
            return;
        }
        Canvas canvas = null;
        try {
            if (buffer != null) {
                // Resets the position to 0 so the copy reads from the first pixel even if the
                // producer left the position at the end.
                buffer.rewind();
                if (mRenderBitmap != null)
                    mRenderBitmap.copyPixelsFromBuffer(buffer);
            }
            // Computed lazily because the view may have had zero size when the orientation was
            // set.
            if (mRenderTargetRect == null) {
                adjustRenderRect();
            }

            // 目标如果不可见将不绘制，直接拖出去
            if (mRenderBitmap != null && mRenderTargetRect != null && mTextureView != null) {
                if (mLocakcanvasRest == null) {
                    mLocakcanvasRest = new Rect();
                }
                // A copy is handed to lockCanvas so any change the view makes to the dirty area
                // leaves mRenderTargetRect untouched.
                mLocakcanvasRest.set(mRenderTargetRect);
                canvas = mTextureView.lockCanvas(mLocakcanvasRest);
                if (canvas != null)
                    canvas.drawBitmap(mRenderBitmap, mClipBoundRect, mRenderTargetRect, null);

            }
        } catch (Exception e) {
            LogUtil.e("TextureTest", "e ;  " + e.getMessage());
            e.printStackTrace();
            // A failed draw pauses the calling thread 5 ms before returning.
            SystemClock.sleep(5);
        } finally {
            if (canvas != null) {
                try {
                    // Unlocking in finally releases every canvas that was locked, even when
                    // drawBitmap threw.
                    mTextureView.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // This runs whenever the helper is not stopped, even if nothing was drawn or the draw
        // threw, so the first such call, including render(null) from a gesture, counts as the
        // first frame.
        if (!isFirstFrameRendered()) {
            // 第一帧画面渲染时，回调
            setFirstFrameRendered(true);
            notifyFirstFrameRendered();
            LogUtil.e("dwj-cloud-speedup", "云录像出图成功!");
            // Cancelling here discards pending timeouts and sets the flag so already posted ones
            // are skipped.
            stopPlayTimeoutTask();
        }

    }

    /**
     * 停止流播放清除占用资源
     */
    public synchronized void stop() {
        // The state listener is cleared, so no later onVideoPlaying or onVideoTimout reaches it;
        // the frame-timeout listener is kept.
        mIsStopped = true;
        mListener = null;
        stopPlayTimeoutTask();

        if (mRenderBitmap != null && !mRenderBitmap.isRecycled()) {
            mRenderBitmap.recycle();
        }
        mRenderBitmap = null;
        System.gc();
    }

    private boolean isStopped() {
        return mIsStopped;
    }

    /**
     * true 已经调用关闭超时timer
     */
    private boolean isStoppedTimeoutTimer() {
        return mStopTimeoutTimer;
    }

    private void setStoppedTimeoutTimer(boolean  stopTimer) {
        mStopTimeoutTimer = stopTimer;
    }
    /**
     * 绘制黑色
     */
    public synchronized void drawBlack() {

        // No stopped check, so this still clears the target area after stop().
        Canvas canvas = null;
        try {
            if (mRenderTargetRect == null) {
                adjustRenderRect();
            }

            // 目标矩形无效不绘制
            if (mRenderTargetRect != null && mTextureView != null) {
                if (mLocakcanvasRest == null) {
                    mLocakcanvasRest = new Rect();
                }
                mLocakcanvasRest.set(mRenderTargetRect);
                // Only the current quadrant is locked and filled, leaving other split-screen areas
                // as they were.
                canvas = mTextureView.lockCanvas(mLocakcanvasRest);
                if (canvas != null) {
                    canvas.drawColor(Color.BLACK);
                }
            }
        } catch (Exception e) {
            LogUtil.e("TextureTest", "e ;  " + e.getMessage());
            e.printStackTrace();
            SystemClock.sleep(5);
        } finally {
            if (canvas != null) {
                try {
                    mTextureView.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /***
     * 将全屏置为黑色
     */
    public synchronized void drawAllBlack() {
        Canvas canvas = null;
        try {
            if (mTextureView != null) {
                // A null dirty rectangle locks the whole surface, so every quadrant is cleared.
                canvas = mTextureView.lockCanvas(null);
                if (canvas != null) {
                    canvas.drawColor(Color.BLACK);
                }
            }
        } catch (Exception e) {
            LogUtil.e("TextureTest", "e ;  " + e.getMessage());
            e.printStackTrace();
            SystemClock.sleep(5);
        } finally {
            if (canvas != null) {
                try {
                    mTextureView.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 窗口大小变化
     *
     * @param width  变化后宽
     * @param height 变化后高
     */
    @Override
    public void onWindowSizeChange(int width, int height) {

        // Reaches adjustRenderRect only when the size differs from the stored one.
        updateRenderWindowSize(width, height);

    }

    /**
     * The handler is built once with the sizes known at that moment, which are -1 if called before
     * setVideoSize; later sizes reach it through setVideoSize and adjustRenderRect.
     */
    public synchronized void setDragAndScaleBound(boolean isDrag, PointF oldPoint, PointF newPoint, float scale) {
        if (mGestureHandler == null) {
            mGestureHandler = new GestureHandler(mVideoWidth, mVideoHeight, mRenderWindowWidth, mRenderWindowHeight);
            mGestureHandler.setGestureResultCallback(new GestureHandler.GestureResultCallback() {
                @Override
                public void dragOrScale(Rect rect) {
                    mClipBoundRect = rect;
                    // Java monitors are reentrant, so if the handler calls back during drag or
                    // scale while this lock is held, render(null) proceeds and redraws the current
                    // bitmap with the new clip.
                    render(null);
                }
            });
        }
        if (isDrag) {
            // A drag uses only oldPoint and a scale only newPoint; the other point is ignored in
            // each branch.
            mGestureHandler.drag(oldPoint, scale);
        } else {
            mGestureHandler.scale(newPoint, scale);
        }
    }

    /**
     * 文件test
     */
    private File mFile = null;

    /**
     * Position 1 and index 2 give video_1_2.png in the app's external files directory; mFile is
     * set only when the file is newly created, so an existing file leaves it unchanged.
     */
    public void createFileIfNotExists(int position, int index) {
        File file = new File(SdkManager.get().getContext().getExternalFilesDir(null)
                + File.separator + "video_" + position + "_" + index + ".png");
        if (!file.exists()) {
            try {
                file.createNewFile();
                mFile = file;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private int writeTime;

    public void writeDataIntoFile(File mFile, Bitmap mRenderBitmap) {
        // The parameters hide the fields of the same names, and the counter lets exactly one write
        // through per instance.
        if (mFile == null || writeTime == 1) return;
        writeTime++;

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(mFile);
            // PNG is lossless, so the quality value 100 is ignored by compress.
            mRenderBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public synchronized Bitmap getRenderBitmap() {
        // The live bitmap is returned, not a copy; stop() recycles it, so a caller must not use
        // this reference after stop.
        return mRenderBitmap;
    }
}
