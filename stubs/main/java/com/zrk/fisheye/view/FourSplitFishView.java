package com.zrk.fisheye.view;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.zrk.fisheye.render.FrameQuad;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the vendor's four-view fisheye view (com.zrk.fisheye): shows the frame it is given
 * in four quarters, undewarped. It keeps the quarters' viewing angles as the app sets them.
 */
public class FourSplitFishView extends GLSurfaceView {
    private final FrameQuad mQuad = new FrameQuad();
    private String mAngleConfig = "";
    private boolean mRenderSet;
    private int mWidth;
    private int mHeight;

    public FourSplitFishView(Context context) {
        super(context);
    }

    public FourSplitFishView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets up GL drawing; call once, after the view has its layout params.
     */
    public void initRender() {
        if (mRenderSet) {
            return;
        }
        mRenderSet = true;
        setEGLContextClientVersion(2);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                mQuad.init();
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                mWidth = width;
                mHeight = height;
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClearColor(0f, 0f, 0f, 1f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                int halfW = mWidth / 2;
                int halfH = mHeight / 2;
                mQuad.draw(0, halfH, halfW, halfH);
                mQuad.draw(halfW, halfH, halfW, halfH);
                mQuad.draw(0, 0, halfW, halfH);
                mQuad.draw(halfW, 0, halfW, halfH);
            }
        });
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * The next frame to draw, RGBA.
     */
    public void updateFrame(byte[] rgba, int width, int height) {
        mQuad.setFrame(rgba, width, height);
        if (mRenderSet) {
            requestRender();
        }
    }

    public void setAngleConfig(String angleConfig) {
        mAngleConfig = angleConfig == null ? "" : angleConfig;
    }

    public String getAngleConfig() {
        return mAngleConfig;
    }
}
