package com.velravik.video.sdk.helper;

import com.eapil.lib.EapilPlayerType;
import com.eapil.lib.EapilRender;
import com.velravik.sdk.platform.cache.DbDevice;
import com.velravik.sdk.platform.cache.DeviceDao;
import com.velravik.video.view.opengl.EapilRenderer;
import com.velravik.video.view.opengl.VelravikGlSurfaceView;

import java.nio.ByteBuffer;

/**
 * Shows a panoramic camera through its player's Eapil view: the view mode, the camera's mounting,
 * VR turning and the camera's lens template. Settings made before the view is bound are applied
 * when it is.
 */
public class EapilRenderHelper {

    /**
     * The view modes, with the codes the app stores them under.
     */
    public enum EapilMode {
        BALL(0),
        PLANET(1),
        WIDESCREEN(2),
        VR(3),
        NORMAL(101),
        FOUR(102);

        private final int code;

        EapilMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * BALL for an unknown code.
         */
        public static EapilMode getMode(int code) {
            for (EapilMode mode : values()) {
                if (mode.code == code) {
                    return mode;
                }
            }
            return BALL;
        }
    }

    private VelravikGlSurfaceView mView;
    private EapilRender mRender;
    private EapilMode mCurrentMode = EapilMode.BALL;
    private EapilInstance.CameraOrientation mCameraOrientation = EapilInstance.CameraOrientation.upright;
    private String mTemplate;

    /**
     * The player's Eapil view, whose renderer draws the frames.
     */
    public void bind(VelravikGlSurfaceView view) {
        mView = view;
        mRender = ((EapilRenderer) view.getRenderer()).getEapilRender();
        if (mTemplate != null) {
            mRender.renderSetTemplate(mTemplate);
        }
        applyOrientation();
        applyMode();
    }

    public EapilMode getCurrentMode() {
        return mCurrentMode;
    }

    public void changeMode(EapilMode mode) {
        mCurrentMode = mode;
        applyMode();
    }

    public void setCameraOrientation(EapilInstance.CameraOrientation orientation) {
        mCameraOrientation = orientation;
        applyOrientation();
    }

    /**
     * Turns the VR view by pitch, yaw and roll degrees.
     */
    public void changeRotateVR(float dx, float dy, float dz) {
        if (mRender != null) {
            mRender.renderRotateVR(dx, dy, dz);
        }
    }

    /**
     * Loads the lens template stored for the device.
     */
    public void setDeviceInfo(String deviceId) {
        DbDevice dbDevice = DeviceDao.getInstance().getDeviceById(deviceId);
        if (dbDevice == null || dbDevice.getTemplate() == null) {
            return;
        }
        mTemplate = dbDevice.getTemplate();
        if (mRender != null) {
            mRender.renderSetTemplate(mTemplate);
        }
    }

    /**
     * An RGBA frame for the Eapil view.
     */
    public void render(byte[] rgba, int width, int height) {
        if (mView != null) {
            mView.getRenderer().update(ByteBuffer.wrap(rgba), width, height);
        }
    }

    private void applyOrientation() {
        if (mRender != null) {
            mRender.renderInitCameraAttribute(mCameraOrientation.getX(), mCameraOrientation.getY(), mCameraOrientation.getZ());
            requestRender();
        }
    }

    private void applyMode() {
        if (mRender == null) {
            return;
        }
        switch (mCurrentMode) {
            case BALL:
                mRender.renderBallType();
                break;
            case PLANET:
                mRender.renderSmallPlant();
                break;
            case VR:
                mRender.renderVR();
                break;
            case FOUR:
                mRender.renderFourScreenType();
                mRender.renderSetBallPosRangeType(EapilPlayerType.RENDERBALLFOURSCREEN, 0.48f, 3.8f, 3.3f);
                break;
            case WIDESCREEN:
            case NORMAL:
            default:
                mRender.renderWideScreen();
                break;
        }
        requestRender();
    }

    private void requestRender() {
        if (mView != null) {
            mView.requestRender();
        }
    }
}
