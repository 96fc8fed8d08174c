package com.velravik.video.view.opengl;

import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.video.sdk.helper.ScreenShotHelper;
import com.velravik.video.sdk.player.ShowMode;
import com.zrk.fisheye.render.FishEyeRender;

import java.nio.ByteBuffer;

/**
 * A renderer of VelravikGlSurfaceView: takes frames, draws them with zoom and pan, and takes
 * screenshots. The fisheye settings apply to the fisheye renderers.
 */
public interface VelravikRenderer extends GLSurfaceView.Renderer {

    void setDeviceType(DeviceType type);

    /**
     * Zoom by wRate x hRate around the point at (pointXRate, pointYRate) of the surface (0..1).
     */
    void changeRenderSize(float pointXRate, float pointYRate, float wRate, float hRate);

    /**
     * Pans by the given px, adding to the pan so far.
     */
    void changeRenderBoundBy(float boundX, float boundY);

    /**
     * Sets the pan, in px.
     */
    void changeRenderRoundTo(float x, float y);

    int getTransX();

    int getTransY();

    float getBoundX();

    float getBoundY();

    FishEyeRender.DisplayScene getFishEyeOrientation();

    void setFishEyeOrientation(FishEyeRender.DisplayScene displayScene);

    /**
     * The video size of the frames to come.
     */
    void update(int w, int h);

    /**
     * One frame of w x h: planar YUV 4:2:0 for the flat renderer, RGBA for the fisheye ones.
     */
    void update(ByteBuffer buf, int w, int h);

    /**
     * One frame of w x h in separate Y, U and V planes.
     */
    void update(byte[] y_byte, byte[] u_byte, byte[] v_byte, int cell0, int cell1, int w, int h);

    /**
     * Clears the picture at the next draw, to black when drawBlack.
     */
    void clearGlCache(boolean drawBlack);

    /**
     * With flag, stops taking frames and drops those waiting.
     */
    void stopRenderData(boolean flag);

    void stopDisplay(boolean drawBlack);

    /**
     * Saves the next picture to path (PNG for a thumbnail, JPEG otherwise) and tells the
     * screenshot callback.
     */
    void screenShot(String path, boolean thumbnail, boolean writeThread);

    void setCameraType(FishEyeRender.CameraType cameraType);

    void setFishConfigure(FishEyeRender.DataSourceType type, FishEyeRender.FishConfigure config);

    void setFishConfigure(FishEyeRender.DataSourceType type, String path);

    void setCutRadiusPx(int radius);

    int getCutRadiusPx();

    void setShowMode(ShowMode screenMode);

    /**
     * The fisheye configuration in use, as text; null where none applies.
     */
    String getCurrConfigText();

    /**
     * A surface to draw into from outside GL, where the renderer has one; null otherwise.
     */
    Surface getSurface();

    /**
     * Draws again now.
     */
    void forceRender();

    /**
     * Frees the renderer's resources; it takes no frames afterwards.
     */
    void destory();

    void setScreenShotCallback(ScreenShotHelper.OnScreenshotCallback callback);
}
