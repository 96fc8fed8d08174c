package com.velravik.video.view.opengl;

import android.opengl.GLSurfaceView;

import com.eapil.lib.EapilRender;
import com.velravik.video.sdk.helper.EapilInstance;
import com.zrk.fisheye.render.FishEyeRender;

/**
 * Draws a panoramic camera's frames through the Eapil renderer. The view modes and camera
 * orientation are set on that renderer (see EapilRenderHelper); the zrk fisheye settings do not
 * apply.
 */
public class EapilRenderer extends FrameRenderer {
    private final EapilRender mRender;
    private final EapilRender.EapilGLSurfaceRender mGlRender;
    private boolean mBound;

    public EapilRenderer(VelravikGlSurfaceView view) {
        super(view);
        mRender = EapilInstance.newRender(view.getContext());
        mGlRender = mRender.new EapilGLSurfaceRender();
    }

    /**
     * Gives the view the Eapil GL context and this renderer; once per view, before it is shown.
     */
    public void bindGlSurfaceView(VelravikGlSurfaceView view) {
        if (mBound) {
            return;
        }
        mBound = true;
        view.setEGLContextFactory(mRender.new EapilGLContextFactory());
        view.setRenderer(this);
    }

    public EapilRender getEapilRender() {
        return mRender;
    }

    @Override
    protected void onFrame(byte[] rgba, int width, int height) {
        mRender.renderTranslateRGBAData(rgba, width, height);
        forceRender();
    }

    @Override
    protected void onClear() {
        mRender.renderTranslateRGBAData(new byte[4], 1, 1);
    }

    @Override
    protected GLSurfaceView.Renderer gl() {
        return mGlRender;
    }

    @Override
    public void destory() {
        super.destory();
        mRender.unInitRender();
    }

    @Override
    public FishEyeRender.DisplayScene getFishEyeOrientation() {
        // Panoramic cameras have no install scene; the view treats them as horizontal.
        return FishEyeRender.DisplayScene.DOME_HORIZONTAL;
    }

    @Override
    public void setFishEyeOrientation(FishEyeRender.DisplayScene displayScene) {
        // Panoramic cameras are oriented with EapilInstance.CameraOrientation instead.
    }

    @Override
    public void setCameraType(FishEyeRender.CameraType cameraType) {
        // The Eapil lens template describes the camera.
    }

    @Override
    public void setFishConfigure(FishEyeRender.DataSourceType type, FishEyeRender.FishConfigure config) {
        // The Eapil lens template describes the lens.
    }

    @Override
    public void setFishConfigure(FishEyeRender.DataSourceType type, String path) {
        // The Eapil lens template describes the lens.
    }

    @Override
    public void setCutRadiusPx(int radius) {
        // The Eapil renderer cuts by its template.
    }

    @Override
    public int getCutRadiusPx() {
        return 0;
    }

    @Override
    public String getCurrConfigText() {
        return mRender.getTemplate();
    }
}
