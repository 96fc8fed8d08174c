/*
 * Immutable record of the scene the controller reports once a scene command has run.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.SceneMode;

/**
 * The scene the controller reports after the command.
 */
public class ControlSceneModeResult {
    /**
     * Any SceneMode, null included, is stored as given and returned unchanged.
     */
    private final SceneMode currentSceneMode;

    public ControlSceneModeResult(SceneMode currentSceneMode) {
        this.currentSceneMode = currentSceneMode;
    }

    public SceneMode getCurrentSceneMode() {
        return currentSceneMode;
    }
}
