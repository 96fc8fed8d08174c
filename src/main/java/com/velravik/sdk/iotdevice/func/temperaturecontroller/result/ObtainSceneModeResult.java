/*
 * Immutable record of the scene read from the controller.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.SceneMode;

/**
 * The controller's scene.
 */
public class ObtainSceneModeResult {
    /**
     * Any SceneMode, null included, is stored as given and returned unchanged.
     */
    private final SceneMode currentSceneMode;

    public ObtainSceneModeResult(SceneMode currentSceneMode) {
        this.currentSceneMode = currentSceneMode;
    }

    public SceneMode getCurrentSceneMode() {
        return currentSceneMode;
    }
}
