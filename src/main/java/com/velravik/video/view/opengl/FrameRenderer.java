/*
 * Decoder threads call update with RGBA buffers or YUV planes; YUV is converted to RGBA first.
 * Each frame goes through takeFrame, which records it as the last frame and passes it to the
 * subclass's onFrame. The GL thread reaches the vendor renderer through gl() and reports surface
 * creation and size to the view's callback. The last frame, its size, the taking flag and a
 * pending screenshot path are shared across threads under this object's lock. The pan and zoom
 * values only feed getTransX and getTransY.
 */
package com.velravik.video.view.opengl;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.video.sdk.helper.ScreenShotHelper;
import com.velravik.video.sdk.player.ShowMode;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * What the fisheye renderers share: they take RGBA frames (or YUV planes, converted), hand them
 * to their vendor renderer, keep the last one for screenshots and tell the view's surface
 * callback about the surface.
 */
abstract class FrameRenderer implements VelravikRenderer {
    protected final VelravikGlSurfaceView mView;
    private byte[] mFrame;
    private int mFrameWidth;
    private int mFrameHeight;
    /**
     * While false, takeFrame drops every frame. stopRenderData clears it and update(w, h) sets it
     * again.
     */
    private boolean mTakingFrames = true;
    /**
     * Holds a screenshot requested before any frame existed; the next frame taken is saved to it
     * and the path is cleared.
     */
    private String mShotPath;
    private ScreenShotHelper.OnScreenshotCallback mScreenShotCallback;

    private float mPointXRate;
    private float mPointYRate;
    private float mWRate = 1f;
    private float mHRate = 1f;
    private float mBoundX;
    private float mBoundY;
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    FrameRenderer(VelravikGlSurfaceView view) {
        mView = view;
    }

    /**
     * A frame for the vendor renderer.
     */
    protected abstract void onFrame(byte[] rgba, int width, int height);

    /**
     * The vendor renderer shows nothing until the next frame.
     */
    protected abstract void onClear();

    /**
     * The vendor renderer's GL calls.
     */
    protected abstract GLSurfaceView.Renderer gl();

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl().onSurfaceCreated(gl, config);
        if (mView.getSurfaceCallBack() != null) {
            mView.getSurfaceCallBack().surfaceCreated();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The surface size is kept for getTransX and getTransY. The vendor renderer is told first,
        // then the view's callback.
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        gl().onSurfaceChanged(gl, width, height);
        if (mView.getSurfaceCallBack() != null) {
            mView.getSurfaceCallBack().surfaceChanged(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl().onDrawFrame(gl);
    }

    @Override
    public void setDeviceType(DeviceType type) {
        // The device type changes nothing in a fisheye picture.
    }

    @Override
    public void changeRenderSize(float pointXRate, float pointYRate, float wRate, float hRate) {
        mPointXRate = pointXRate;
        mPointYRate = pointYRate;
        mWRate = wRate;
        mHRate = hRate;
    }

    @Override
    public void changeRenderBoundBy(float boundX, float boundY) {
        // Offsets accumulate and trigger a redraw, while changeRenderRoundTo replaces them without
        // asking for one.
        mBoundX += boundX;
        mBoundY += boundY;
        forceRender();
    }

    @Override
    public void changeRenderRoundTo(float x, float y) {
        mBoundX = x;
        mBoundY = y;
    }

    @Override
    public int getTransX() {
        // With zoom 2, a 1000 px surface, focus 0.5 and no offset this is -(1) * 1000 * 0.5 =
        // -500, which shifts the enlarged picture so the focus stays put.
        return (int) (-(mWRate - 1) * mSurfaceWidth * mPointXRate + mBoundX);
    }

    @Override
    public int getTransY() {
        return (int) (-(mHRate - 1) * mSurfaceHeight * mPointYRate + mBoundY);
    }

    @Override
    public float getBoundX() {
        return mBoundX;
    }

    @Override
    public float getBoundY() {
        return mBoundY;
    }

    @Override
    public void update(int w, int h) {
        synchronized (this) {
            mTakingFrames = true;
            // A size change drops the stored frame so a screenshot is not taken at the old size;
            // it waits for the next frame instead.
            if (w != mFrameWidth || h != mFrameHeight) {
                mFrame = null;
            }
        }
    }

    @Override
    public void update(ByteBuffer buf, int w, int h) {
        // The buffer must hold at least w * h * 4 bytes from position 0, or get throws
        // BufferUnderflowException. The copy keeps the stored frame independent of the caller's
        // buffer.
        byte[] rgba = new byte[w * h * 4];
        buf.position(0);
        buf.get(rgba);
        takeFrame(rgba, w, h);
    }

    @Override
    public void update(byte[] y_byte, byte[] u_byte, byte[] v_byte, int cell0, int cell1, int w, int h) {
        byte[] rgba = new byte[w * h * 4];
        // The U and V planes are half width and half height, so each 2x2 block of pixels shares
        // one chroma sample. An index past a plane's end counts as neutral chroma.
        int chromaW = w / 2;
        int out = 0;
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int y = (y_byte[row * w + col] & 0xff) - 16;
                int chroma = (row / 2) * chromaW + col / 2;
                int u = chroma < u_byte.length ? (u_byte[chroma] & 0xff) - 128 : 0;
                int v = chroma < v_byte.length ? (v_byte[chroma] & 0xff) - 128 : 0;
                // These are the integer BT.601 studio-range formulas. Y = 16 gives 0 and Y = 235
                // gives (298 * 219 + 128) >> 8 = 255 when chroma is neutral. Alpha is always
                // opaque.
                rgba[out++] = (byte) clamp((298 * y + 409 * v + 128) >> 8);
                rgba[out++] = (byte) clamp((298 * y - 100 * u - 208 * v + 128) >> 8);
                rgba[out++] = (byte) clamp((298 * y + 516 * u + 128) >> 8);
                rgba[out++] = (byte) 0xff;
            }
        }
        takeFrame(rgba, w, h);
    }

    private void takeFrame(byte[] rgba, int w, int h) {
        String shotPath;
        synchronized (this) {
            if (!mTakingFrames) {
                return;
            }
            mFrame = rgba;
            mFrameWidth = w;
            mFrameHeight = h;
            // The path is read and cleared under the lock so a pending screenshot is saved by
            // exactly one frame. The subclass call and the file write run outside the lock.
            shotPath = mShotPath;
            mShotPath = null;
        }
        onFrame(rgba, w, h);
        if (shotPath != null) {
            saveShot(rgba, w, h, shotPath);
        }
    }

    @Override
    public void clearGlCache(boolean drawBlack) {
        // With drawBlack false nothing happens. Otherwise the stored frame is dropped, the vendor
        // renderer is blanked and a redraw is requested.
        if (drawBlack) {
            synchronized (this) {
                mFrame = null;
            }
            onClear();
            forceRender();
        }
    }

    @Override
    public void stopRenderData(boolean flag) {
        if (flag) {
            synchronized (this) {
                mTakingFrames = false;
            }
        }
    }

    @Override
    public void stopDisplay(boolean drawBlack) {
        // Stopping intake first keeps a frame arriving in between from refilling the cache that
        // clearGlCache empties. The pending screenshot is then dropped.
        stopRenderData(true);
        clearGlCache(drawBlack);
        synchronized (this) {
            mShotPath = null;
        }
    }

    /**
     * The last frame is saved at once (on a thread of its own with writeThread); without one, the
     * next frame is.
     */
    @Override
    public void screenShot(final String path, boolean thumbnail, boolean writeThread) {
        final byte[] frame;
        final int w;
        final int h;
        synchronized (this) {
            frame = mFrame;
            w = mFrameWidth;
            h = mFrameHeight;
            // With no frame yet, only the path is stored, replacing any earlier pending one, and
            // takeFrame saves it later on the decoder thread.
            if (frame == null) {
                mShotPath = path;
                return;
            }
        }
        if (writeThread) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    saveShot(frame, w, h, path);
                }
            }, "fish-screenshot").start();
        } else {
            saveShot(frame, w, h, path);
        }
    }

    private void saveShot(byte[] rgba, int w, int h, String path) {
        // The RGBA bytes are copied into the ARGB_8888 bitmap as they are, so the array must be w
        // * h * 4 long. The callback runs only when the save succeeded, on whichever thread saved
        // it.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));
        boolean saved = ScreenShotHelper.save(bitmap, path);
        bitmap.recycle();
        ScreenShotHelper.OnScreenshotCallback callback = mScreenShotCallback;
        if (saved && callback != null) {
            callback.onScreenShot(path);
        }
    }

    @Override
    public void setShowMode(ShowMode screenMode) {
        // A fisheye renderer is made for its one mode.
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    @Override
    public void forceRender() {
        mView.requestRender();
    }

    @Override
    public void destory() {
        // Destroying stops intake and blanks the picture, the same as stopDisplay(true).
        stopDisplay(true);
    }

    @Override
    public void setScreenShotCallback(ScreenShotHelper.OnScreenshotCallback callback) {
        mScreenShotCallback = callback;
    }

    private static int clamp(int value) {
        // Keeps each converted channel within a byte: -20 becomes 0 and 300 becomes 255.
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
