package com.velravik.video.temperature.model;

import com.velravik.video.R;

/**
 * A thermostat's scene: energy saving (ECT), away from home, or none.
 */
public enum Scene {
    ECT(R.string.temp_scene_ect),
    AWAY(R.string.temp_scene_away),
    EXIT_SCENE(R.string.temp_scene_exit);

    private final int resId;

    Scene(int resId) {
        this.resId = resId;
    }

    /**
     * The name to show.
     */
    public int getResId() {
        return resId;
    }
}
