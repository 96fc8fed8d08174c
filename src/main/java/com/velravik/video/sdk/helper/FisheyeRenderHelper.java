/*
 * Holds the fisheye display settings for one player and forwards them to the one-view renderer and
 * the four-split view once bind supplies those targets. Each setter stores its value, then passes
 * it on only if the target is already bound. bind replays the stored values, so settings may be
 * made before or after binding. The object and text lens configurations exclude each other, since
 * setting one clears the other. render sends each RGBA frame to whichever targets are bound.
 */
package com.velravik.video.sdk.helper;

import com.velravik.video.view.opengl.VelravikGlSurfaceView;
import com.velravik.video.view.opengl.VelravikRenderer;
import com.zrk.fisheye.render.FishEyeRender;
import com.zrk.fisheye.view.FourSplitFishView;

import java.nio.ByteBuffer;

/**
 * Shows a fisheye camera through its player's fisheye views: the one-view renderer and the
 * four-view split. Settings made before the views are bound are applied when they are.
 */
public class FisheyeRenderHelper {
    private VelravikRenderer mRenderer;
    private FourSplitFishView mFourSplitView;
    private FishEyeRender.DisplayScene mDisplayScene = FishEyeRender.DisplayScene.DOME_VERTICAL;
    private FishEyeRender.CameraType mCameraType;
    private FishEyeRender.DataSourceType mConfigureType;
    private FishEyeRender.FishConfigure mConfigure;
    private String mConfigureText;
    /**
     * -1 means no radius was set; bind forwards it only when it is 0 or more.
     */
    private int mCutRadius = -1;
    /**
     * Never null, because the setter turns null into the empty string; bind always passes it on.
     */
    private String mFourSplitAngleConfig = "";

    /**
     * Neither argument is null-checked, and fishView must return a renderer, or this throws.
     */
    public void bind(VelravikGlSurfaceView fishView, FourSplitFishView fourSplitView) {
        mRenderer = fishView.getRenderer();
        mFourSplitView = fourSplitView;
        mRenderer.setFishEyeOrientation(mDisplayScene);
        if (mCameraType != null) {
            mRenderer.setCameraType(mCameraType);
        }
        // The setters keep at most one of the two forms non-null, so at most one is replayed here.
        if (mConfigure != null) {
            mRenderer.setFishConfigure(mConfigureType, mConfigure);
        } else if (mConfigureText != null) {
            mRenderer.setFishConfigure(mConfigureType, mConfigureText);
        }
        if (mCutRadius >= 0) {
            mRenderer.setCutRadiusPx(mCutRadius);
        }
        mFourSplitView.setAngleConfig(mFourSplitAngleConfig);
    }

    public void setFishEyeOrientation(FishEyeRender.DisplayScene displayScene) {
        mDisplayScene = displayScene;
        if (mRenderer != null) {
            mRenderer.setFishEyeOrientation(displayScene);
        }
    }

    /**
     * Once bound, this reports the renderer's value rather than the stored one.
     */
    public FishEyeRender.DisplayScene getFishEyeOrientation() {
        return mRenderer != null ? mRenderer.getFishEyeOrientation() : mDisplayScene;
    }

    public void setCameraType(FishEyeRender.CameraType cameraType) {
        mCameraType = cameraType;
        if (mRenderer != null) {
            mRenderer.setCameraType(cameraType);
        }
    }

    public void setFishConfigure(FishEyeRender.DataSourceType type, FishEyeRender.FishConfigure configure) {
        mConfigureType = type;
        mConfigure = configure;
        mConfigureText = null;
        if (mRenderer != null) {
            mRenderer.setFishConfigure(type, configure);
        }
    }

    public void setFishConfigure(FishEyeRender.DataSourceType type, String configureText) {
        mConfigureType = type;
        mConfigureText = configureText;
        mConfigure = null;
        if (mRenderer != null) {
            mRenderer.setFishConfigure(type, configureText);
        }
    }

    /**
     * The lens configuration in use, as text; null before the views are bound.
     */
    public String getCurrConfigText() {
        return mRenderer != null ? mRenderer.getCurrConfigText() : null;
    }

    public void setFisheyeCutRadius(int radius) {
        mCutRadius = radius;
        if (mRenderer != null) {
            mRenderer.setCutRadiusPx(radius);
        }
    }

    /**
     * The viewing angles of the four split views, as the JSON the app keeps them in.
     */
    public void setFourSplitAngleConfig(String json) {
        // For example, setFourSplitAngleConfig(null) stores "" and hands "" to the bound view.
        mFourSplitAngleConfig = json == null ? "" : json;
        if (mFourSplitView != null) {
            mFourSplitView.setAngleConfig(mFourSplitAngleConfig);
        }
    }

    public String getFourSplitAngleConfig() {
        // Once bound, this reads back from the view rather than returning the stored string.
        return mFourSplitView != null ? mFourSplitView.getAngleConfig() : mFourSplitAngleConfig;
    }

    /**
     * An RGBA frame for both views.
     */
    public void render(byte[] rgba, int width, int height) {
        // ByteBuffer.wrap shares the array, so both targets read the same bytes without a copy.
        if (mRenderer != null) {
            mRenderer.update(ByteBuffer.wrap(rgba), width, height);
        }
        if (mFourSplitView != null) {
            mFourSplitView.updateFrame(rgba, width, height);
        }
    }
}
