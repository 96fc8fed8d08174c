package com.eapil.lib;

/**
 * Part of the panorama SDK stand-in: the view settings both of its renderers keep. The stand-in
 * draws frames undewarped, so these only record what the app asked for.
 */
abstract class EapilView {
    static final int MODE_BALL = 0;
    static final int MODE_FOUR_SCREEN = 1;
    static final int MODE_SMALL_PLANET = 2;
    static final int MODE_WIDE_SCREEN = 3;
    static final int MODE_VR = 4;

    int mode = MODE_WIDE_SCREEN;
    float cameraX;
    float cameraY;
    float cameraZ;
    float vrPitch;
    float vrYaw;
    float vrRoll;
    int ballPosType;
    float ballMin;
    float ballMax;
    float ballDefault;
    int touchX;
    int touchY;
    boolean touching;
    int zoom = 100;

    public void renderBallType() {
        mode = MODE_BALL;
    }

    public void renderFourScreenType() {
        mode = MODE_FOUR_SCREEN;
    }

    public void renderSmallPlant() {
        mode = MODE_SMALL_PLANET;
    }

    public void renderWideScreen() {
        mode = MODE_WIDE_SCREEN;
    }

    public void renderVR() {
        mode = MODE_VR;
    }

    public void renderRotateVR(float pitch, float yaw, float roll) {
        vrPitch = pitch;
        vrYaw = yaw;
        vrRoll = roll;
    }

    public void renderSetBallPosRangeType(int type, float min, float max, float defaultValue) {
        ballPosType = type;
        ballMin = min;
        ballMax = max;
        ballDefault = defaultValue;
    }

    public void renderInitCameraAttribute(float x, float y, float z) {
        cameraX = x;
        cameraY = y;
        cameraZ = z;
    }

    public void renderButtonDown(int x, int y) {
        touching = true;
        touchX = x;
        touchY = y;
    }

    public void renderButtonMove(int x, int y) {
        if (touching) {
            touchX = x;
            touchY = y;
        }
    }

    public void renderButtonUp() {
        touching = false;
    }

    /**
     * Positive values zoom in, negative zoom out, in hundredths; the zoom stays within 50..400.
     */
    public void renderButtonScale(short scale) {
        zoom = Math.max(50, Math.min(400, zoom + scale));
    }
}
