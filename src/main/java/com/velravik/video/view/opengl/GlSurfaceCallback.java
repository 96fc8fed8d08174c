package com.velravik.video.view.opengl;

/**
 * The GL surface of a VelravikGlSurfaceView was created, resized or destroyed.
 */
public interface GlSurfaceCallback {
    void surfaceChanged(int width, int height);

    void surfaceDestroyed();

    void surfaceCreated();
}
