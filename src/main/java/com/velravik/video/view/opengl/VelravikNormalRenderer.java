/*
 * Renders planar YUV 4:2:0 video frames with OpenGL ES 2.0 through a RenderProgram: a full-size Y
 * plane followed by U and V planes a quarter of that size. update(ByteBuffer, w, h) puts frames on
 * a bounded queue, and a YUVBufferThread copies each one into the y/u/v buffers under lockObj.
 * onDrawFrame, on the GL thread, takes the same lock, uploads the planes as textures and draws
 * them. A size change reallocates the plane buffers and refits the vertex quad to the screen
 * aspect ratio, and zoom/pan values become the viewport at draw time. A screenshot is armed by a
 * flag and read back in onDrawFrame, then converted and encoded on a separate thread. The
 * fish-eye, show-mode and surface methods are empty or return null/0.
 */
package com.velravik.video.view.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.sdk.helper.ScreenShotHelper;
import com.velravik.video.sdk.player.ShowMode;
import com.zrk.fisheye.render.FishEyeRender;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VelravikNormalRenderer implements VelravikRenderer {
    private final String TAG = "VelravikNormalRenderer";

    /**
     * Extra viewport width, and leftward shift, applied in onSurfaceChanged and onDrawFrame; 0
     * until setDeviceType picks 12 for IPC/RING or 7 for every other type.
     */
    private int SDK_21_WIDTH_OFFSET = 0;

    /**
     * Holds the GL program, textures and vertex buffers; onSurfaceCreated and onDrawFrame build it
     * lazily on the GL thread if it is not built yet.
     */
    private RenderProgram prog = new RenderProgram(0);
    /**
     * -1 means no frame size is known, so the first positive size passed to update(w, h) counts as
     * a change and allocates the planes; stopRenderData resets both to -1.
     */
    private int mVideoWidth = -1, mVideoHeight = -1;
    /**
     * Placeholder size until onSurfaceChanged stores the real surface size; it feeds the aspect
     * fit, the zoom offsets and the screenshot read size.
     */
    private int mScreenWidth = 1024, mScreenHeight = 1280;
    private ByteBuffer yBuffer, uBuffer, vBuffer;
    /**
     * Bounded to 10 frames; update uses offer, so a full queue drops the new frame instead of
     * blocking the caller.
     */
    private BlockingQueue<YUVBuffer> mBufQueue = new LinkedBlockingQueue<YUVBuffer>(
            10);
    /**
     * Guards yBuffer/uBuffer/vBuffer and the scratch arrays between the queue thread, the direct
     * byte-array update and the GL thread's draw.
     */
    private Object lockObj = new Object();
    private volatile boolean isClearCache = false;
    private volatile boolean startReceiveBuf = true;
    /**
     * Scratch arrays sized like the planes; the queue thread splits each contiguous frame into
     * them before copying into the plane buffers.
     */
    private byte[] yBytes, uBytes, vBytes;
    private GlSurfaceCallback surfaceCallback = null;

    /**
     * 截屏是否有效
     */
    private volatile boolean mScreenShotEnable = false;
    /**
     * 截屏文件路径
     */
    private String mScreenShotFilePath;
    /**
     * 是否是缩略图
     */
    private boolean mThumbnail;
    /**
     * 小图是否已重截过
     */
    private volatile boolean mScreenShotRetried = false;


    private SurfaceView mTargetSurface;

    public VelravikNormalRenderer(SurfaceView view) {
    }

    @Override
    public void setDeviceType(DeviceType type) {
        // The offset chosen here only takes effect at the next onSurfaceChanged or onDrawFrame
        // viewport call.
        if (type == DeviceType.IPC || type == DeviceType.RING) {
            SDK_21_WIDTH_OFFSET = 12;
        } else {
            SDK_21_WIDTH_OFFSET = 7;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.e(getClass().getSimpleName(), "onSurfaceCreated");

        if (!prog.isProgramBuilt())
            prog.buildProgram();
        if (null != surfaceCallback)
            surfaceCallback.surfaceCreated();
    }

    public void rotate(float ang) {
        prog.rotate(ang);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        LogUtil.d("SurfaceChanged", "width: " + width + "  height:" + height);

        Log.e(getClass().getSimpleName(), "onSurfaceChanged");
        // Viewport is shifted left by the device-specific width offset
        GLES20.glViewport(-SDK_21_WIDTH_OFFSET, 0, width + SDK_21_WIDTH_OFFSET, height);
        // resize screen
        prog.buildScene(width, height);
        // Stored after buildScene so later aspect-fit and zoom calculations use the current
        // surface size.
        mScreenHeight = height;
        mScreenWidth = width;
        if (null != surfaceCallback)
            surfaceCallback.surfaceChanged(width, height);

        forceRender();
    }

    private float wRate = 1.0f;
    private float hRate = 1.0f;
    float pointXRate;
    float pointYRate;
    float boundX;
    float boundY;
    float orBoundX;
    float orBoundY;

    @Override
    public void changeRenderSize(float pointXRate, float pointYRate,
                                 float wRate, float hRate) {

        this.wRate = wRate;
        this.hRate = hRate;
        this.pointXRate = pointXRate;
        this.pointYRate = pointYRate;

        // Offset that keeps the zoom anchored at the given point; e.g. wRate 2, width 1000,
        // pointXRate 0.5 gives -(2-1)*1000*0.5 = -500, so a 2000-px-wide viewport starts 500 px
        // left of the screen. The value is truncated to an int.
        orBoundX = (int) (-(wRate - 1) * mScreenWidth * pointXRate);
        orBoundY = (int) (-(hRate - 1) * mScreenHeight * pointYRate);

        if (mHasRendered) {
            forceRender();
        }
    }

    @Override
    public void changeRenderBoundBy(float boundX, float boundY) {
        // Pan deltas accumulate on top of the zoom anchor; changeRenderRoundTo instead replaces
        // them with absolute values.
        this.boundX += boundX;
        this.boundY += boundY;
        forceRender();
    }

    @Override
    public void changeRenderRoundTo(float x, float y) {
        this.boundX = x;
        this.boundY = y;
    }


    private int transX = 0;
    private int transY = 0;

    @Override
    public int getTransX() {
        // Final viewport origin = zoom anchor + accumulated pan, truncated to int; onDrawFrame
        // calls this every frame.
        transX = (int) (orBoundX + boundX);
        return transX;
    }

    @Override
    public int getTransY() {
        transY = (int) (orBoundY + boundY);
        return transY;
    }

    @Override
    public float getBoundX() {
        return boundX;
    }

    @Override
    public float getBoundY() {
        return boundY;
    }

    @Override
    public FishEyeRender.DisplayScene getFishEyeOrientation() {
        return null;
    }

    @Override
    public void setFishEyeOrientation(FishEyeRender.DisplayScene displayScene) {

    }


    @Override
    public void onDrawFrame(GL10 gl) {
        if (!prog.isProgramBuilt())
            prog.buildProgram();

        // The flag is cleared first so one request causes one read. The pixels are read before
        // anything is drawn in this call, and the method returns without drawing, so the capture
        // holds whatever the framebuffer already contained.
        if (mScreenShotEnable) {
            mScreenShotEnable = false;
            int w = mScreenWidth;
            int h = mScreenHeight;
            int screenshotSize = w * h;
            int pixelsBuffer[] = new int[screenshotSize];
            int bitmapBuffer[] = new int[screenshotSize];
            IntBuffer pixelBuffer = IntBuffer.wrap(pixelsBuffer);
            pixelBuffer.position(0);
            // Each RGBA pixel lands in one int of pixelsBuffer; the channel swap, flip and
            // encoding run on a new thread to keep the GL thread short.
            GLES20.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE,
                    pixelBuffer);
            new Thread(new ScreenShotRunnable(pixelBuffer, w, h, pixelsBuffer, bitmapBuffer, mScreenShotFilePath, mThumbnail)).start();
            return;
        }
        synchronized (lockObj) {
            // A clear request consumes one frame: it optionally paints transparent black and skips
            // drawing video for that call.
            if (isClearCache) {
                if (mDrawBlack) {
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                }
                isClearCache = false;
            } else {
                if (null != yBuffer && null != uBuffer
                        && null != vBuffer) {
                    int transX = getTransX();
                    int transY = getTransY();
                    // Scaled viewport size; e.g. a 1000x800 screen with wRate 2 and hRate 1.5
                    // gives a 2000x1200 viewport, whose overflow is clipped by the surface.
                    int w = (int) (mScreenWidth * wRate);
                    int h = (int) (mScreenHeight * hRate);

                    // viewport width and x are widened by the device-specific offset
                    GLES20.glViewport(transX - SDK_21_WIDTH_OFFSET, transY, w + SDK_21_WIDTH_OFFSET, h + 1);

                    // Rewind the planes, whose positions were advanced by the put calls, so the
                    // texture upload starts at the first byte.
                    yBuffer.position(0);
                    uBuffer.position(0);
                    vBuffer.position(0);
                    prog.buildTextures(yBuffer, uBuffer, vBuffer, mVideoWidth,
                            mVideoHeight);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    prog.drawFrame();
                }
            }
        }
    }

    @Override
    public void update(int w, int h) {
        // Non-positive sizes are ignored, so the current buffers and quad stay as they are.
        if (w <= 0 || h <= 0) {
            return;
        }
        if (mScreenWidth > 0 && mScreenHeight > 0) {
            // f1 is the video's height/width, f2 the screen's. E.g. 1920x1080 video on a 1080x1920
            // screen: f1 = 0.5625 and f2 ≈ 1.778, so widScale ≈ 3.16. The quad then reaches past
            // the left and right edges, filling the height while the sides are cropped and the
            // aspect ratio is kept.
            float f1 = h * 1.0f / w;
            float f2 = mScreenHeight * 1.0f / mScreenWidth;
            // Exact float comparison; ratios that differ only by rounding take one of the scaled
            // branches, which then scales by about 1.
            if (f1 == f2)
                prog.createBuffers(RenderProgram.squareVertices);
            else if (f1 < f2) {
                float widScale = f2 / f1;
                prog.createBuffers(new float[]{-widScale, -1.0f, widScale,
                        -1.0f, -widScale, 1.0f, widScale, 1.0f,});
            } else {
                float heightScale = f1 / f2;
                prog.createBuffers(new float[]{-1.0f, -heightScale, 1.0f,
                        -heightScale, -1.0f, heightScale, 1.0f, heightScale,});
            }
        }
        // Buffers are reallocated only on a real size change; an unchanged size just refits the
        // quad.
        if (w != mVideoWidth || h != mVideoHeight) {
            this.mVideoWidth = w;
            this.mVideoHeight = h;
            int yarraySize = mVideoWidth * mVideoHeight;
            // 4:2:0 chroma planes are a quarter of luma; e.g. 640x480 gives 307200 Y bytes and
            // 76800 each for U and V.
            int uvarraySize = yarraySize / 4;
            synchronized (this) {
                if (yBuffer != null) {
                    yBuffer.clear();
                    yBuffer = null;
                }
                if (uBuffer != null) {
                    uBuffer.clear();
                    uBuffer = null;
                }
                if (vBuffer != null) {
                    vBuffer.clear();
                    vBuffer = null;
                }
                // Catching Throwable also covers OutOfMemoryError: one retry follows a GC, and a
                // second failure propagates. The finally block still allocates the scratch arrays
                // before the error leaves the method.
                try {
                    yBuffer = ByteBuffer.allocate(yarraySize);
                    uBuffer = ByteBuffer.allocate(uvarraySize);
                    vBuffer = ByteBuffer.allocate(uvarraySize);
                } catch (Throwable t) {
                    // retry once after a garbage collection
                    System.gc();
                    yBuffer = ByteBuffer.allocate(yarraySize);
                    uBuffer = ByteBuffer.allocate(uvarraySize);
                    vBuffer = ByteBuffer.allocate(uvarraySize);
                } finally {
                    yBytes = new byte[yarraySize];
                    uBytes = new byte[uvarraySize];
                    vBytes = new byte[uvarraySize];
                }
            }
        }
        System.gc();
    }

    @Override
    public void update(ByteBuffer buf, int w, int h) {
        // On a size change the planes are resized under lockObj and a fresh queue consumer is
        // started; the old consumer is interrupted, so only one thread is left draining the queue.
        if ((w != mVideoWidth) || h != mVideoHeight) {
            synchronized (lockObj) {
                update(w, h);
                startReceiveBuf = true;
                if (mYuvBufferThread != null) {
                    mYuvBufferThread.interrupt();
                }
                mYuvBufferThread = new YUVBufferThread(null);
                mYuvBufferThread.start();
            }
        }
        // offer returns false when 10 frames are already waiting, and that frame is dropped
        // without notice.
        mBufQueue.offer(new YUVBuffer(buf));
    }

    class YUVBuffer {
        public ByteBuffer buf;

        public YUVBuffer(ByteBuffer b) {
            // wrap shares the source's backing array instead of copying it, so the caller's array
            // must stay unchanged until the consumer has read it; array() throws for buffers
            // without an accessible backing array.
            this.buf = ByteBuffer.wrap(b.array());
        }
    }

    private void saveOnYuvFrame(ByteBuffer yuvFrame, int width, int height) {
        // Writes one raw dump per frame size to app-specific external storage; once that file
        // exists, later frames of the same size are not written.
        File file = new File(SdkManager.get().getContext().getExternalFilesDir(null).getAbsoluteFile() + File.separator + "yuv_" + width + "_" + height);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                byte[] outImg = yuvFrame.array();
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(outImg);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void update(byte[] y_byte, byte[] u_byte, byte[] v_byte, int cell0,
                       int cell1, int w, int h) {
        // Direct path that skips the queue: each array is copied whole into its plane, so an array
        // longer than the plane capacity throws BufferOverflowException.
        synchronized (lockObj) {
            if ((w != mVideoWidth) || h != mVideoHeight) {
                update(w, h);
                startReceiveBuf = true;
                mYuvBufferThread.start();
            }
            yBuffer.clear();
            uBuffer.clear();
            vBuffer.clear();
            yBuffer.put(y_byte, 0, y_byte.length);
            uBuffer.put(u_byte, 0, u_byte.length);
            vBuffer.put(v_byte, 0, v_byte.length);
        }
    }

    private boolean mDrawBlack = true;

    @Override
    public void clearGlCache(boolean drawBlack) {
        // Flags only; the next onDrawFrame performs and clears the request.
        isClearCache = true;
        mDrawBlack = drawBlack;
    }

    @Override
    public void stopRenderData(boolean flag) {
        if (flag) {
            if (startReceiveBuf) {
                synchronized (lockObj) {
                    // Clearing startReceiveBuf ends the consumer loop, and nulling the planes
                    // makes onDrawFrame skip drawing until update allocates new ones.
                    startReceiveBuf = false;
                    yBuffer = null;
                    uBuffer = null;
                    vBuffer = null;
                    mVideoWidth = -1;
                    mVideoHeight = -1;
                }
            }
            if (mYuvBufferThread != null) {
                // take() blocks on an empty queue, so the interrupt is what wakes and ends a
                // waiting consumer; clearing the queue discards frames not yet copied.
                mYuvBufferThread.interrupt();
            }
            if (mBufQueue != null) {
                mBufQueue.clear();
            }
        }
    }

    @Override
    public void stopDisplay(boolean drawBlack) {
        stopRenderData(true);
        clearGlCache(drawBlack);
        clearGlCache(drawBlack);
        mScreenShotEnable = false;
        mScreenShotFilePath = null;
    }

    @Override
    public void screenShot(String path, boolean thumbnail, boolean writeThread) {
        // Path and mode are written before the volatile enable flag, so the GL thread sees them
        // once it sees the flag set. A new request also resets the one-time retry.
        mScreenShotFilePath = path;
        mThumbnail = thumbnail;
        mScreenShotRetried = false;
        mScreenShotEnable = true;
        forceRender();
    }

    @Override
    public void setCameraType(FishEyeRender.CameraType cameraType) {

    }

    @Override
    public void setFishConfigure(FishEyeRender.DataSourceType type, FishEyeRender.FishConfigure config) {

    }

    @Override
    public void setFishConfigure(FishEyeRender.DataSourceType type, String path) {

    }

    @Override
    public void setCutRadiusPx(int radius) {
    }

    @Override
    public int getCutRadiusPx() {
        return 0;
    }

    @Override
    public void setShowMode(ShowMode screenMode) {
    }

    @Override
    public String getCurrConfigText() {
        return null;
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    private boolean mHasRendered = false;

    @Override
    public void forceRender() {
    }

    class ScreenShotRunnable implements Runnable {
        private IntBuffer buffer;
        private int w;
        private int h;
        private int[] pixels;
        private int[] colors;

        private String screenShotFilePath;
        private boolean thumbnail;

        public ScreenShotRunnable(IntBuffer buffer, int w, int h, int[] b, int[] bt, String screenShotFilePath, boolean thumbnail) {
            this.buffer = buffer;
            this.w = w;
            this.h = h;
            pixels = b;
            colors = bt;
            this.screenShotFilePath = screenShotFilePath;
            this.thumbnail = thumbnail;
        }

        @Override
        public void run() {
            long begin = System.currentTimeMillis();
            // swap red and blue channels and flip rows vertically
            for (int i = 0; i < h; i++) {
                for (int k = 0; k < w; k++) {
                    int pix = pixels[i * w + k];
                    // Swaps bits 0-7 with bits 16-23 and keeps alpha and green, turning the GL
                    // byte order into the Bitmap's; e.g. 0xFF332211 becomes 0xFF112233.
                    int pb = (pix >> 16) & 0xff;
                    int pr = (pix << 16) & 0x00ff0000;
                    int pix1 = (pix & 0xff00ff00) | pr | pb;
                    // Row i is written to row h-i-1 because GL rows start at the bottom and Bitmap
                    // rows at the top.
                    colors[(h - i - 1) * w + k] = pix1;
                }
            }

            long end = System.currentTimeMillis();
            begin = System.currentTimeMillis();
            Bitmap bitmap = Bitmap
                    .createBitmap(colors, w, h, Bitmap.Config.ARGB_8888);
            end = System.currentTimeMillis();
            FileOutputStream fos = null;
            ByteArrayOutputStream baos = null;
            try {
                if (null != screenShotFilePath) {
                    // Opening the stream creates or truncates the file before the size check, so a
                    // capture that is too small leaves an empty file until the retry writes it.
                    fos = new FileOutputStream(screenShotFilePath);
                    baos = new ByteArrayOutputStream();
                    if (null != bitmap) {
                        // Thumbnails are encoded as PNG, full captures as JPEG at quality 100.
                        if (thumbnail) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        } else {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        }
                        end = System.currentTimeMillis();
                        // Output of 10 KB (10240 bytes) or less is treated as a blank capture. The
                        // request is re-armed once instead of being written.
                        if (baos.toByteArray().length > 10 * 1024 || mScreenShotRetried) {
                            baos.writeTo(fos);
                            if (null != mScreenShotCallback)
                                mScreenShotCallback.onScreenShot(screenShotFilePath);
                            end = System.currentTimeMillis();
                        } else {
                            // too small to be a valid image: render again and retry
                            mScreenShotRetried = true;
                            // Setting the outer flags here makes the next onDrawFrame read pixels
                            // again; mScreenShotRetried makes that second result be written
                            // whatever its size.
                            mScreenShotEnable = true;
                            forceRender();
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != baos) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The bitmap is recycled after encoding and after the streams are closed, so its pixel
            // memory is freed at once.
            if (null != bitmap)
                bitmap.recycle();
        }

    }

    class YUVBufferThread extends Thread {
        private WeakReference<VelravikGlSurfaceView> mWeakrefSurfaceView;
        private YUVBuffer yuvBuf;

        public YUVBufferThread(VelravikGlSurfaceView view) {
            mWeakrefSurfaceView = new WeakReference<VelravikGlSurfaceView>(view);
        }

        @Override
        public void run() {
            // The flag is checked only between frames; a thread blocked in take() ends through
            // interruption instead.
            while (startReceiveBuf) {
                try {
                    yuvBuf = mBufQueue.take();
                    if (yuvBuf == null) {
                        continue;
                    }
                    synchronized (lockObj) {
                        if (null != yBuffer && null != uBuffer
                                && null != vBuffer) {
                            yBuffer.clear();
                            uBuffer.clear();
                            vBuffer.clear();
                            yuvBuf.buf.position(0);
                            // Consumes Y, U and V in order from one contiguous buffer, so each
                            // frame must hold at least w*h*3/2 bytes; the position is reset
                            // afterwards.
                            yuvBuf.buf.get(yBytes, 0, yBytes.length);
                            yuvBuf.buf.get(uBytes, 0, uBytes.length);
                            yuvBuf.buf.get(vBytes, 0, vBytes.length);
                            yuvBuf.buf.position(0);
                            yBuffer.put(yBytes, 0, yBytes.length);
                            uBuffer.put(uBytes, 0, uBytes.length);
                            vBuffer.put(vBytes, 0, vBytes.length);
                        }
                        if (null != mWeakrefSurfaceView
                                && null != mWeakrefSurfaceView.get()) {
                            if (!mHasRendered) {
                                mHasRendered = true;
                            }
                        }
                    }

                } catch (InterruptedException e) {
                    // An interrupt from stopRenderData or from a size change ends this consumer.
                    System.gc();
                    break;
                }
            }
        }
    }

    /**
     * The current queue consumer; replaced on each size change in update(ByteBuffer, w, h).
     */
    private YUVBufferThread mYuvBufferThread = null;
    private ScreenShotHelper.OnScreenshotCallback mScreenShotCallback;

    @Override
    public void destory() {
    }

    @Override
    public void setScreenShotCallback(ScreenShotHelper.OnScreenshotCallback callback) {
        mScreenShotCallback = callback;
    }
}
