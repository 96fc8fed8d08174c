/*
 * Each public method sends one command through BaseFunc.send and, inside an RxJava map, builds its
 * result from the fields in the device's answer, never from the value passed in. Enum settings go
 * out as their getValue numbers and come back through number and the enum's own lookup;
 * temperatures are plain doubles. Only the two unit methods have a side effect: through saveUnit
 * they write the reported unit onto the device's extend data, which happens only when a subscriber
 * receives an answer.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller;

import com.google.gson.JsonObject;
import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.SceneMode;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Switch;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.TemperatureUnit;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.WindSpeed;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.result.ControlAutoModeTemperatureResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.result.ControlModeResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.result.ControlSceneModeResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.result.ControlSwitchResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.result.ControlTemperatureResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.result.ControlTemperatureUnitResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.result.ControlWindSpeedResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.result.ObtainAutoModeTemperatureResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.result.ObtainIndoorTemperatureResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.result.ObtainModeResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.result.ObtainSceneModeResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.result.ObtainSwitchResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.result.ObtainTemperatureResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.result.ObtainTemperatureUnitResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.result.ObtainWindSpeedResult;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.DeviceExtendData;
import com.velravik.sdk.platform.entity.device.extend.TemperatureExtendData;

import rx.Observable;
import rx.functions.Func1;

/**
 * The temperature controller (thermostat): power, mode, fan speed, scene, unit, room temperature
 * and set points. Temperatures are in the controller's unit. The control commands' names are
 * those of SupportControlCmd, so the constraints GetDeviceCmd reports apply to them.
 */
public class TemperatureControllerFunc extends BaseFunc {
    private static final String OBTAIN_SWITCH = "OBTAIN_TEMPERATURE_CONTROLLER_SWITCH";
    private static final String CONTROL_SWITCH = "CONTROL_TEMPERATURE_CONTROLLER_SWITCH";
    private static final String OBTAIN_MODE = "OBTAIN_MODE_SELECTION";
    private static final String CONTROL_MODE = "CONTROL_MODE_SELECTION";
    private static final String OBTAIN_WIND_SPEED = "OBTAIN_WIND_SPEED";
    private static final String CONTROL_WIND_SPEED = "CONTROL_WIND_SPEED";
    private static final String OBTAIN_SCENE_MODE = "OBTAIN_SCENE_MODE";
    private static final String CONTROL_SCENE_MODE = "CONTROL_SCENE_MODE";
    private static final String OBTAIN_UNIT = "OBTAIN_TEMPERATURE_UNIT";
    private static final String CONTROL_UNIT = "CONTROL_TEMPERATURE_UNIT";
    private static final String OBTAIN_INDOOR_TEMPERATURE = "OBTAIN_INDOOR_TEMPERATURE";
    private static final String OBTAIN_TEMPERATURE = "OBTAIN_TEMPERATURE";
    private static final String CONTROL_TEMPERATURE = "CONTROL_TEMPERATURE";
    private static final String OBTAIN_AUTO_MODE_TEMPERATURE = "OBTAIN_AUTO_MODE_TEMPERATURE";
    private static final String CONTROL_AUTO_MODE_TEMPERATURE = "CONTROL_AUTO_MODE_TEMPERATURE";
    private static final String CONTROL_TIME_TASK = "CONTROL_TEMPERATURE_DEFINITE_TIME";

    public TemperatureControllerFunc() {
        super(new String[]{OBTAIN_SWITCH, CONTROL_SWITCH, OBTAIN_MODE, CONTROL_MODE, OBTAIN_WIND_SPEED,
                CONTROL_WIND_SPEED, OBTAIN_SCENE_MODE, CONTROL_SCENE_MODE, OBTAIN_UNIT, CONTROL_UNIT,
                OBTAIN_INDOOR_TEMPERATURE, OBTAIN_TEMPERATURE, CONTROL_TEMPERATURE, OBTAIN_AUTO_MODE_TEMPERATURE,
                CONTROL_AUTO_MODE_TEMPERATURE, CONTROL_TIME_TASK}, ProductType.TEMPERATURE_CONTROL);
    }

    /**
     * The request has no arguments; the switch field is read as an int and mapped back to a Switch
     * through Switch.getSwitch.
     */
    public Observable<ObtainSwitchResult> obtainSwitch(int requestId) {
        return send(requestId, OBTAIN_SWITCH, new JsonObject())
                .map(new Func1<JsonObject, ObtainSwitchResult>() {
                    @Override
                    public ObtainSwitchResult call(JsonObject body) {
                        return new ObtainSwitchResult(Switch.getSwitch(number(body, "switch")));
                    }
                });
    }

    /**
     * newSwitch is sent as its getValue number under the key the answer also uses; the result is
     * built from the number the device reports, so it shows the state actually reached.
     */
    public Observable<ControlSwitchResult> controlSwitch(int requestId, Switch newSwitch) {
        return send(requestId, CONTROL_SWITCH, args("switch", newSwitch.getValue()))
                .map(new Func1<JsonObject, ControlSwitchResult>() {
                    @Override
                    public ControlSwitchResult call(JsonObject body) {
                        return new ControlSwitchResult(Switch.getSwitch(number(body, "switch")));
                    }
                });
    }

    /**
     * Same shape as obtainSwitch, using the mode key, with the device's number mapped through
     * Mode.getMode.
     */
    public Observable<ObtainModeResult> obtainMode(int requestId) {
        return send(requestId, OBTAIN_MODE, new JsonObject())
                .map(new Func1<JsonObject, ObtainModeResult>() {
                    @Override
                    public ObtainModeResult call(JsonObject body) {
                        return new ObtainModeResult(Mode.getMode(number(body, "mode")));
                    }
                });
    }

    /**
     * The result holds the mode the device reports, mapped through Mode.getMode, so it can differ
     * from the mode that was asked for.
     */
    public Observable<ControlModeResult> controlMode(int requestId, Mode mode) {
        return send(requestId, CONTROL_MODE, args("mode", mode.getValue()))
                .map(new Func1<JsonObject, ControlModeResult>() {
                    @Override
                    public ControlModeResult call(JsonObject body) {
                        return new ControlModeResult(Mode.getMode(number(body, "mode")));
                    }
                });
    }

    /**
     * Reads wind_speed with the same int lookup, this time mapped through WindSpeed.getWindSpeed.
     */
    public Observable<ObtainWindSpeedResult> obtainWindSpeed(int requestId) {
        return send(requestId, OBTAIN_WIND_SPEED, new JsonObject())
                .map(new Func1<JsonObject, ObtainWindSpeedResult>() {
                    @Override
                    public ObtainWindSpeedResult call(JsonObject body) {
                        return new ObtainWindSpeedResult(WindSpeed.getWindSpeed(number(body, "wind_speed")));
                    }
                });
    }

    /**
     * The speed goes out as its getValue number; the result comes from the wind_speed the device
     * sends back, not from the argument.
     */
    public Observable<ControlWindSpeedResult> controlWindSpeed(int requestId, WindSpeed windSpeed) {
        return send(requestId, CONTROL_WIND_SPEED, args("wind_speed", windSpeed.getValue()))
                .map(new Func1<JsonObject, ControlWindSpeedResult>() {
                    @Override
                    public ControlWindSpeedResult call(JsonObject body) {
                        return new ControlWindSpeedResult(WindSpeed.getWindSpeed(number(body, "wind_speed")));
                    }
                });
    }

    /**
     * Reads scene_mode as an int and maps it through SceneMode.getSceneMode.
     */
    public Observable<ObtainSceneModeResult> obtainSceneMode(int requestId) {
        return send(requestId, OBTAIN_SCENE_MODE, new JsonObject())
                .map(new Func1<JsonObject, ObtainSceneModeResult>() {
                    @Override
                    public ObtainSceneModeResult call(JsonObject body) {
                        return new ObtainSceneModeResult(SceneMode.getSceneMode(number(body, "scene_mode")));
                    }
                });
    }

    /**
     * The scene is sent as its getValue number, and the result reflects the scene_mode reported in
     * the answer rather than the one requested.
     */
    public Observable<ControlSceneModeResult> controlSceneMode(int requestId, SceneMode sceneMode) {
        return send(requestId, CONTROL_SCENE_MODE, args("scene_mode", sceneMode.getValue()))
                .map(new Func1<JsonObject, ControlSceneModeResult>() {
                    @Override
                    public ControlSceneModeResult call(JsonObject body) {
                        return new ControlSceneModeResult(SceneMode.getSceneMode(number(body, "scene_mode")));
                    }
                });
    }

    /** The unit is also written into the device's TemperatureExtendData. */
    public Observable<ObtainTemperatureUnitResult> obtainTemperatureUnit(int requestId) {
        // saveUnit parses and stores in a single step, so the result and the device's extend data
        // get the same TemperatureUnit from one reading of unit.
        return send(requestId, OBTAIN_UNIT, new JsonObject())
                .map(new Func1<JsonObject, ObtainTemperatureUnitResult>() {
                    @Override
                    public ObtainTemperatureUnitResult call(JsonObject body) {
                        return new ObtainTemperatureUnitResult(saveUnit(body));
                    }
                });
    }

    /** The unit is also written into the device's TemperatureExtendData. */
    public Observable<ControlTemperatureUnitResult> controlTemperatureUnit(int requestId, TemperatureUnit unit) {
        // Both unit methods go through saveUnit, so the stored unit is whatever the device
        // reported in the most recent answer, which need not be the unit that was asked for.
        return send(requestId, CONTROL_UNIT, args("unit", unit.getValue()))
                .map(new Func1<JsonObject, ControlTemperatureUnitResult>() {
                    @Override
                    public ControlTemperatureUnitResult call(JsonObject body) {
                        return new ControlTemperatureUnitResult(saveUnit(body));
                    }
                });
    }

    /**
     * Reads indoor_temperature as a double; unlike the unit, this reading is not stored on the
     * device.
     */
    public Observable<ObtainIndoorTemperatureResult> obtainIndoorTemperature(int requestId) {
        return send(requestId, OBTAIN_INDOOR_TEMPERATURE, new JsonObject())
                .map(new Func1<JsonObject, ObtainIndoorTemperatureResult>() {
                    @Override
                    public ObtainIndoorTemperatureResult call(JsonObject body) {
                        return new ObtainIndoorTemperatureResult(field(body, "indoor_temperature").getAsDouble());
                    }
                });
    }

    /** The set point of the heating and the cooling mode. */
    public Observable<ObtainTemperatureResult> obtainTemperature(int requestId) {
        // The set point comes from the temperature field, read as a double.
        return send(requestId, OBTAIN_TEMPERATURE, new JsonObject())
                .map(new Func1<JsonObject, ObtainTemperatureResult>() {
                    @Override
                    public ObtainTemperatureResult call(JsonObject body) {
                        return new ObtainTemperatureResult(field(body, "temperature").getAsDouble());
                    }
                });
    }

    public Observable<ControlTemperatureResult> controlTemperature(int requestId, double temperature) {
        // The double is passed to args unchanged, so 22.5 is sent as 22.5; the result holds the
        // temperature the answer reports.
        return send(requestId, CONTROL_TEMPERATURE, args("temperature", temperature))
                .map(new Func1<JsonObject, ControlTemperatureResult>() {
                    @Override
                    public ControlTemperatureResult call(JsonObject body) {
                        return new ControlTemperatureResult(field(body, "temperature").getAsDouble());
                    }
                });
    }

    /** The heating and the cooling set point of the auto mode. */
    public Observable<ObtainAutoModeTemperatureResult> obtainAutoModeTemperature(int requestId) {
        // Both values come from one answer; the result's constructor takes heating first, then
        // refrigera_temperature, which is the cooling point.
        return send(requestId, OBTAIN_AUTO_MODE_TEMPERATURE, new JsonObject())
                .map(new Func1<JsonObject, ObtainAutoModeTemperatureResult>() {
                    @Override
                    public ObtainAutoModeTemperatureResult call(JsonObject body) {
                        return new ObtainAutoModeTemperatureResult(field(body, "heating_temperature").getAsDouble(),
                                field(body, "refrigera_temperature").getAsDouble());
                    }
                });
    }

    /** Note the order: the cooling set point comes first. */
    public Observable<ControlAutoModeTemperatureResult> controlAutoModeTemperature(int requestId,
                                                                                   double refrigeraTemperature,
                                                                                   double heatingTemperature) {
        // The body is built by hand because args is used here with one key only; the two
        // properties carry the device's field names, so swapping the parameters would swap the set
        // points without any error.
        JsonObject args = new JsonObject();
        args.addProperty("refrigera_temperature", refrigeraTemperature);
        args.addProperty("heating_temperature", heatingTemperature);
        return send(requestId, CONTROL_AUTO_MODE_TEMPERATURE, args)
                .map(new Func1<JsonObject, ControlAutoModeTemperatureResult>() {
                    @Override
                    public ControlAutoModeTemperatureResult call(JsonObject body) {
                        return new ControlAutoModeTemperatureResult(field(body, "heating_temperature").getAsDouble(),
                                field(body, "refrigera_temperature").getAsDouble());
                    }
                });
    }

    /**
     * Shared int reader for the enum-coded fields; it is static because it uses no instance state,
     * and anything it throws reaches onError through the map that calls it.
     */
    private static int number(JsonObject body, String name) {
        return field(body, name).getAsInt();
    }

    /**
     * The unit is parsed before the device is touched, so a value that cannot be read leaves the
     * stored unit unchanged; the same TemperatureUnit is then stored and returned, keeping the
     * result and the device in step.
     */
    private TemperatureUnit saveUnit(JsonObject body) {
        TemperatureUnit unit = TemperatureUnit.getTemperatureUnit(number(body, "unit"));
        Device device = getDevice();
        DeviceExtendData data = device.getExtendData();
        TemperatureExtendData temperatureData;
        // A null extend data fails instanceof as well, so a device with no data, or with another
        // kind, gets a new TemperatureExtendData that replaces it.
        if (data instanceof TemperatureExtendData) {
            temperatureData = (TemperatureExtendData) data;
        } else {
            temperatureData = new TemperatureExtendData();
            device.setExtendData(temperatureData);
        }
        temperatureData.setUnit(unit);
        return unit;
    }
}
