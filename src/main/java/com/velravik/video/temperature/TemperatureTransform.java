/*
 * Converts the app's model enums for mode, fan speed, power and scene into the SDK's
 * temperature-controller constants, with one static method per type. Each method returns null for
 * a null argument, so an unset value passes straight through.
 */
package com.velravik.video.temperature;

import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.SceneMode;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.WindSpeed;
import com.velravik.video.temperature.model.Fan;
import com.velravik.video.temperature.model.Mode;
import com.velravik.video.temperature.model.Scene;
import com.velravik.video.temperature.model.Switch;

/**
 * The app's thermostat states as the SDK's constants; null maps to null.
 */
class TemperatureTransform {
    /**
     * HEAT maps to HEATING, COOL to REFRIGETATION and HEAT_COOL to AUTO. Any other mode, which
     * among Mode's constants is only AERATION, maps to BLAST.
     */
    static com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode appMode2SdkMode(Mode mode) {
        if (mode == null) {
            return null;
        }
        switch (mode) {
            case HEAT:
                return com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode.HEATING;
            case COOL:
                return com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode.REFRIGETATION;
            case HEAT_COOL:
                return com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode.AUTO;
            default:
                return com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode.BLAST;
        }
    }

    /**
     * Every speed maps to the SDK constant of the same name. OPEN reaches WindSpeed.OPEN through
     * the default branch.
     */
    static WindSpeed appWind2SdkWind(Fan fan) {
        if (fan == null) {
            return null;
        }
        switch (fan) {
            case AUTO:
                return WindSpeed.AUTO;
            case LOW:
                return WindSpeed.LOW;
            case MIDDLE:
                return WindSpeed.MIDDLE;
            case HIGH:
                return WindSpeed.HIGH;
            default:
                return WindSpeed.OPEN;
        }
    }

    static com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Switch appSwitch2SdkSwitch(Switch aSwitch) {
        if (aSwitch == null) {
            return null;
        }
        // Every value other than ON, which here means OFF, maps to CLOSE.
        return aSwitch == Switch.ON ? com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Switch.OPEN
                : com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Switch.CLOSE;
    }

    /**
     * ECT maps to ENERGY_CONSERVATION and AWAY to LEAVE_HOME. EXIT_SCENE, along with any other
     * value, maps to EXIT_SCENE through the default branch.
     */
    static SceneMode appScene2SdkScene(Scene scene) {
        if (scene == null) {
            return null;
        }
        switch (scene) {
            case ECT:
                return SceneMode.ENERGY_CONSERVATION;
            case AWAY:
                return SceneMode.LEAVE_HOME;
            default:
                return SceneMode.EXIT_SCENE;
        }
    }
}
