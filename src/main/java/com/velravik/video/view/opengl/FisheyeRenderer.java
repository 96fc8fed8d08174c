/*
 * Hands frames and settings straight to one FishEyeRender created on the view. FrameRenderer keeps
 * the last frame, takes screenshots and forwards the GL lifecycle. This class supplies the vendor
 * renderer as the GL target, and each fisheye setter and getter maps to one vendor call.
 */
package com.velravik.video.view.opengl;

import android.opengl.GLSurfaceView;

import com.zrk.fisheye.render.FishEyeRender;


/**
 * Draws a fisheye camera's frames through the vendor's FishEyeRender, with its camera type, lens
 * configuration, install scene and cut radius.
 */
public class FisheyeRenderer extends FrameRenderer {
    private final FishEyeRender mRender;

    public FisheyeRenderer(VelravikGlSurfaceView view) {
        super(view);
        mRender = FishEyeRender.createRender(view);
    }

    @Override
    protected void onFrame(byte[] rgba, int width, int height) {
        mRender.updateFrame(rgba, width, height);
    }

    @Override
    protected void onClear() {
        // A one-pixel frame of zero bytes replaces the last picture, so the view stops showing it.
        mRender.updateFrame(new byte[4], 1, 1);
    }

    @Override
    protected GLSurfaceView.Renderer gl() {
        // The vendor renderer is itself the GLSurfaceView.Renderer, so FrameRenderer's surface and
        // draw callbacks reach it through this method.
        return mRender;
    }

    @Override
    public FishEyeRender.DisplayScene getFishEyeOrientation() {
        return mRender.getDisplayScene();
    }

    @Override
    public void setFishEyeOrientation(FishEyeRender.DisplayScene displayScene) {
        mRender.setDisplayScene(displayScene);
    }

    @Override
    public void setCameraType(FishEyeRender.CameraType cameraType) {
        mRender.setCameraType(cameraType);
    }

    @Override
    public void setFishConfigure(FishEyeRender.DataSourceType type, FishEyeRender.FishConfigure config) {
        mRender.setConfigure(type, config);
    }

    @Override
    public void setFishConfigure(FishEyeRender.DataSourceType type, String path) {
        // The String variant passes a configuration text to the vendor's text form, as
        // getCurrConfigText returns it.
        mRender.setConfigureWithText(type, path);
    }

    @Override
    public void setCutRadiusPx(int radius) {
        mRender.setCutRadius(radius);
    }

    @Override
    public int getCutRadiusPx() {
        return mRender.getCutRadius();
    }

    @Override
    public String getCurrConfigText() {
        return mRender.getConfigureText();
    }
}
