/*
 * Hosts video rendering on an OpenGL ES 2.0 surface, choosing one renderer per display mode in
 * init and forwarding refresh, size, bound and fish-eye orientation calls to it. init must run
 * before any delegating method, because those calls dereference the renderer it creates.
 */
package com.velravik.video.view.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.video.sdk.player.ShowMode;
import com.zrk.fisheye.render.FishEyeRender;

/**
 * Velravik's Surface View Class
 */
public class VelravikGlSurfaceView extends GLSurfaceView {

    private VelravikRenderer mRenderer;
    private DeviceType mDevType;
    private GlSurfaceCallback callback;

    private ShowMode mShowMode;

    public VelravikGlSurfaceView(Context context) {
        super(context);
        // Must precede setRenderer, which GLSurfaceView requires for the client version to take
        // effect.
        setEGLContextClientVersion(2);
    }

    public VelravikGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
    }

    /**
     * Call only after init; otherwise there is no renderer to pass the type to.
     */
    public void setDeviceType(DeviceType deviceType) {
        mDevType = deviceType;
        mRenderer.setDeviceType(mDevType);
    }

    public DeviceType getDeviceType() {
        return mDevType;
    }

    public void setSurfaceCallBack(GlSurfaceCallback callback) {
        this.callback = callback;
    }

    public GlSurfaceCallback getSurfaceCallBack() {
        return this.callback;
    }

    public void forceFresh() {
        mRenderer.forceRender();
    }

    public void changeRenderSize(float transX, float transY, float boundX, float boundY) {
        mRenderer.changeRenderSize(transX, transY, boundX, boundY);
    }

    public void changeRenderBoundBy(float boundXFactor, float boundYFactor) {
        mRenderer.changeRenderBoundBy(boundXFactor, boundYFactor);
    }

    public void changeRenderRoundTo(float boundX, float boundY) {
        mRenderer.changeRenderRoundTo(boundX, boundY);
    }

    public int getTransX() {
        return mRenderer.getTransX();
    }

    public int getTransY() {
        return mRenderer.getTransY();
    }

    public float getBoundX() {
        return mRenderer.getBoundX();
    }

    public float getBoundY() {
        return mRenderer.getBoundY();
    }

    //决定用哪种显示模式
    public void init(ShowMode showMode) {
        // A mode matching no branch leaves the renderer unchanged. A second call on the same view
        // fails if it reaches setRenderer, which GLSurfaceView allows only once.
        mShowMode = showMode;
        if (mShowMode == ShowMode.NORMAL) {
            mRenderer = new VelravikNormalRenderer(this);
            setRenderer(mRenderer);
            // Must follow setRenderer, since the render thread exists only after it. Frames are
            // then drawn only on request, for example through forceFresh.
            setRenderMode(RENDERMODE_WHEN_DIRTY);
        } else if (mShowMode == ShowMode.EAPIL_FISHEYE) {
            // This branch never calls setRenderer here; attaching to the view is left to
            // bindGlSurfaceView.
            mRenderer = new EapilRenderer(this);
            ((EapilRenderer) mRenderer).bindGlSurfaceView(this);
        } else if (mShowMode == ShowMode.FISHEYE) {
            mRenderer = new FisheyeRenderer(this);
            // With no render mode set, GLSurfaceView redraws continuously.
            setRenderer(mRenderer);
        }
    }

    public ShowMode getShowMode() {
        return mShowMode;
    }

    /**
     * Same as the NORMAL branch, but mShowMode is not set, so the fish-eye methods treat the view
     * as non-fisheye unless an earlier init set it.
     */
    public void init() {
        mRenderer = new VelravikNormalRenderer(this);
        setRenderer(mRenderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public VelravikRenderer getRenderer() {
        return mRenderer;
    }

    public void setFishEyeOrientation(FishEyeRender.DisplayScene scene) {
        // In other modes the scene is ignored.
        if (mShowMode == ShowMode.FISHEYE) {
            mRenderer.setFishEyeOrientation(scene);
        }
    }

    public FishEyeRender.DisplayScene getFishEyeOrientation() {
        if (mShowMode == ShowMode.FISHEYE) {
            return mRenderer.getFishEyeOrientation();
        } else {
            //default mode
            return FishEyeRender.DisplayScene.DOME_HORIZONTAL;
        }
    }
}
