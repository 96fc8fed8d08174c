package com.zrk.fisheye.render;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the vendor's fisheye renderer (com.zrk.fisheye), which can't be had here. It keeps
 * the settings the app gives it (camera type, lens configuration, install scene, cut radius) and
 * draws the frame it is given as it is: no dewarping. Touches are taken (a real renderer pans
 * with them) and only ask for a redraw.
 */
public class FishEyeRender implements GLSurfaceView.Renderer {

    public enum CameraType {
        TYPE_100W(0),
        TYPE_130W(1);

        private final int code;

        CameraType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Null for an unknown code.
         */
        public static CameraType getCameraType(int code) {
            for (CameraType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Where a lens configuration comes from: a recorded file's configuration text, or the live
     * device's.
     */
    public enum DataSourceType {
        FILE,
        DEVICE
    }

    public enum DisplayScene {
        DOME_VERTICAL(0),
        DOME_HORIZONTAL(1);

        private final int code;

        DisplayScene(int code) {
            this.code = code;
        }

        public int getIntVal() {
            return code;
        }

        /**
         * Null for an unknown code.
         */
        public static DisplayScene getInstallOrientation(int code) {
            for (DisplayScene scene : values()) {
                if (scene.code == code) {
                    return scene;
                }
            }
            return null;
        }
    }

    /**
     * A lens configuration; its text form is "viewAngle_verticalAngle_cameraType_installScene".
     */
    public static class FishConfigure {
        public int viewAngle;
        public int verticalAngle;
        public CameraType cameraType;
        public DisplayScene displayScene;

        public FishConfigure(int viewAngle, int verticalAngle, CameraType cameraType, DisplayScene displayScene) {
            this.viewAngle = viewAngle;
            this.verticalAngle = verticalAngle;
            this.cameraType = cameraType;
            this.displayScene = displayScene;
        }

        public String toText() {
            return viewAngle + "_" + verticalAngle + "_" + cameraType.getCode() + "_" + displayScene.getIntVal();
        }

        /**
         * Null when the text is not in that form.
         */
        public static FishConfigure parse(String text) {
            if (text == null) {
                return null;
            }
            String[] parts = text.split("_");
            if (parts.length < 4) {
                return null;
            }
            try {
                CameraType type = CameraType.getCameraType(Integer.parseInt(parts[2]));
                DisplayScene scene = DisplayScene.getInstallOrientation(Integer.parseInt(parts[3]));
                if (type == null || scene == null) {
                    return null;
                }
                return new FishConfigure(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), type, scene);
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    private final GLSurfaceView mView;
    private final FrameQuad mQuad = new FrameQuad();
    private CameraType mCameraType = CameraType.TYPE_130W;
    private DisplayScene mDisplayScene = DisplayScene.DOME_HORIZONTAL;
    private FishConfigure mConfigure;
    private int mCutRadius;
    private int mWidth;
    private int mHeight;

    private FishEyeRender(GLSurfaceView view) {
        mView = view;
    }

    public static FishEyeRender createRender(GLSurfaceView view) {
        return new FishEyeRender(view);
    }

    public void setCameraType(CameraType cameraType) {
        mCameraType = cameraType;
    }

    /**
     * Takes a configuration text; one not in the FishConfigure form is ignored. Its camera type and
     * scene become current.
     */
    public void setConfigureWithText(DataSourceType type, String text) {
        FishConfigure configure = FishConfigure.parse(text);
        if (configure != null) {
            setConfigure(type, configure);
        }
    }

    /**
     * The stand-in treats file and device configurations alike.
     */
    public void setConfigure(DataSourceType type, FishConfigure configure) {
        mConfigure = configure;
        mCameraType = configure.cameraType;
        mDisplayScene = configure.displayScene;
    }

    /**
     * The current configuration as text: the one set, or one made of the current camera type and
     * scene with the default angles.
     */
    public String getConfigureText() {
        if (mConfigure != null) {
            return new FishConfigure(mConfigure.viewAngle, mConfigure.verticalAngle, mCameraType, mDisplayScene).toText();
        }
        return new FishConfigure(180, 90, mCameraType, mDisplayScene).toText();
    }

    public void setDisplayScene(DisplayScene scene) {
        mDisplayScene = scene;
        requestRender();
    }

    public DisplayScene getDisplayScene() {
        return mDisplayScene;
    }

    public void setCutRadius(int radius) {
        mCutRadius = radius;
    }

    public int getCutRadius() {
        return mCutRadius;
    }

    /**
     * The next frame to draw, RGBA.
     */
    public void updateFrame(byte[] rgba, int width, int height) {
        mQuad.setFrame(rgba, width, height);
        requestRender();
    }

    public boolean onTouch(MotionEvent event) {
        requestRender();
        return true;
    }

    private void requestRender() {
        if (mView != null) {
            mView.requestRender();
        }
    }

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
        mQuad.draw(0, 0, mWidth, mHeight);
    }
}
