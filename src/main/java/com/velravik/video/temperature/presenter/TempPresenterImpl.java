/*
 * Connects a temperature-controller device to the app's screens. It translates between the
 * device's enums and the app's model enums in both directions, sends the device's supported
 * commands and ranges to a support view, polls the current state into an update view, and sends
 * control commands. A caller must run installDevice first so that func exists. It may then call
 * requestSupportedCmd, start polling with requestPer3Seconds and stop polling with cancelRequest.
 * The shared counter links control and polling: while a control command awaits its reply, poll
 * results other than indoor temperature are dropped, and a failed control writes the old value
 * back to the view.
 */
package com.velravik.video.temperature.presenter;

import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.constraint.Arg;
import com.velravik.sdk.iotdevice.func.constraint.ArgType;
import com.velravik.sdk.iotdevice.func.constraint.DoubleArgValue;
import com.velravik.sdk.iotdevice.func.constraint.EnumArgValue;
import com.velravik.sdk.iotdevice.func.constraint.IotDeviceConstraint;
import com.velravik.sdk.iotdevice.func.constraint.IotDeviceConstraintUtil;
import com.velravik.sdk.iotdevice.func.constraint.RelateCmdInfo;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.TemperatureControllerFunc;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.SceneMode;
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
import com.velravik.sdk.platform.constant.iotdevice.SupportControlCmd;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.settings.unit.UnitSettingView;
import com.velravik.video.temperature.model.Fan;
import com.velravik.video.temperature.model.Mode;
import com.velravik.video.temperature.model.Scene;
import com.velravik.video.temperature.model.Switch;
import com.velravik.video.temperature.model.Temp;
import com.velravik.video.temperature.model.Unit;
import com.velravik.video.temperature.view.TempViewSupportInterface;
import com.velravik.video.temperature.view.TempViewUpdateInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TempPresenterImpl {

    /**
     * Created in installDevice and used by every request and control method, so none of them may
     * run before installDevice.
     */
    private TemperatureControllerFunc func;
    /**
     * Receives the outcome of controlUnit. Only the single-argument constructor sets it.
     */
    private UnitSettingView tempUnitView;
    /**
     * The views are held weakly so the presenter does not keep them alive. The poll callbacks and
     * the control failure handlers check get() for null before using the update view.
     */
    private WeakReference<TempViewUpdateInterface> tempViewUpdate;
    private WeakReference<TempViewSupportInterface> tempViewSupport;
    /**
     * Counts control commands that have been sent but not yet answered. It is incremented just
     * before a send and decremented in that send's success or error handler. For example, a mode
     * change moves it from 0 to 1, so a switch poll reply arriving in between is dropped; the mode
     * reply moves it back to 0, and the next poll round updates the view again.
     */
    private AtomicInteger counter = new AtomicInteger(0);

    /**
     * Constructor for the temperature screen: it sets both weak view references and leaves
     * tempUnitView unset, while controlUnit reports only to tempUnitView.
     */
    public TempPresenterImpl(TempViewSupportInterface tempViewSupport, TempViewUpdateInterface tempViewUpdate) {
        this.tempViewSupport = new WeakReference<>(tempViewSupport);
        this.tempViewUpdate = new WeakReference<>(tempViewUpdate);
    }

    /**
     * Constructor for the unit settings view: only tempUnitView is set, for use by controlUnit,
     * and both weak view references stay null.
     */
    public TempPresenterImpl(UnitSettingView view) {
        this.tempUnitView = view;
    }



    public void installDevice(Device device) {
        // Each call replaces any earlier function object with a new one.
        func = new TemperatureControllerFunc();
        try {
            // Binds the function to the device. A NotSupportFuncException is printed and
            // swallowed, so the method returns normally either way and func keeps the new
            // instance.
            func.install(device);
        } catch (NotSupportFuncException e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-null while polling is active. The null check in requestPer3Seconds and the reset in
     * cancelRequest stop a repeated call from starting a second timer.
     */
    private Timer timer;
    public void requestPer3Seconds() {
        if (timer == null) {
            timer = new Timer();
            // Repeats with no initial delay and a 3000 ms period: the first round runs at once,
            // then again about every three seconds on the timer's own thread. Each request method
            // moves its reply to the main thread with observeOn.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Each query receives its own number as the channel argument. The eight
                    // queries are sent without waiting for one another, so their replies can reach
                    // the view in any order.
                    requestSwitch(9001);
                    requestMode(9002);
                    requestFan(9003);
                    requestScene(9004);
                    requestUnit(9005);
                    requestIndoorTemp(9006);
                    requestHeatOrCool(9007);
                    requestHeatAndCool(9008);
                }
            }, 0, 3000);
        }
    }
    /**
     * 支持哪部分控制命令查询
     */
    public void requestSupportedCmd(String deviceUid) {
        // Fetches the constraint map for the device in one call. On the main thread it then
        // reports each feature to the support view: if the command key is present it converts the
        // allowed values to app enums, and otherwise it reports null or false. The unit feature
        // falls back to Celsius only.
        IotDeviceConstraintUtil.getIotDeviceConstranintByFunc(deviceUid, TemperatureControllerFunc.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HashMap<SupportControlCmd, IotDeviceConstraint>>() {
                    @Override
                    public void call(HashMap<SupportControlCmd, IotDeviceConstraint> map) {
                        // A key's presence in the map is what marks a command as supported. The
                        // constraint values are read only for commands whose allowed arguments
                        // matter.
                        Set<SupportControlCmd> cmds = map.keySet();
                        if (cmds.contains(SupportControlCmd.OBTAIN_INDOOR_TEMPERATURE)) {
                            tempViewSupport.get().onSupportedIndoorTemp(true);
                        } else {
                            tempViewSupport.get().onSupportedIndoorTemp(false);
                        }

                        // The allowed switch values come from the enum range of the first
                        // argument. Each integer goes through the SDK Switch lookup and then to
                        // the app Switch. Values that map to neither CLOSE nor OPEN are skipped,
                        // so the list can be shorter than the range, or empty.
                        if (cmds.contains(SupportControlCmd.CONTROL_TEMPERATURE_CONTROLLER_SWITCH)) {
                            IotDeviceConstraint constraint = map.get(SupportControlCmd.CONTROL_TEMPERATURE_CONTROLLER_SWITCH);
                            List<Arg> argList = constraint.getArgList();
                            // Only the first argument is checked. A non-enum type throws, which
                            // ends this callback before the later features are reported.
                            if (argList.get(0).getType() != ArgType.ENUM) {
                                throw new IllegalStateException("开关必须是枚举!");
                            }
                            EnumArgValue value = (EnumArgValue) argList.get(0).getValue();
                            List<Integer> integers = value.getEnumRangeValue();
                            List<Switch> switches = new ArrayList<>();
                            for (Integer integer : integers) {
                                com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Switch sdkSwitch
                                        = com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Switch.getSwitch(integer);
                                // SDK CLOSE becomes OFF and OPEN becomes ON. requestSwitch and
                                // controlSwitch use the same pairing, so a change here must be
                                // made there too.
                                if (sdkSwitch == com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Switch.CLOSE) {
                                    switches.add(Switch.OFF);
                                } else if (sdkSwitch == com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Switch.OPEN) {
                                    switches.add(Switch.ON);
                                }
                            }
                            tempViewSupport.get().onSupportedSwitch(switches);
                        } else {
                            tempViewSupport.get().onSupportedSwitch(null);
                        }

                        // Modes follow the same pattern as the switch block: the first argument
                        // must be an enum, and its integers are converted through the SDK Mode
                        // lookup.
                        if (cmds.contains(SupportControlCmd.CONTROL_MODE_SELECTION)) {
                            IotDeviceConstraint constraint = map.get(SupportControlCmd.CONTROL_MODE_SELECTION);
                            List<Arg> argList = constraint.getArgList();
                            if (argList.get(0).getType() != ArgType.ENUM) {
                                throw new IllegalStateException("模式必须是枚举!");
                            }
                            EnumArgValue value = (EnumArgValue) argList.get(0).getValue();
                            List<Integer> integers = value.getEnumRangeValue();
                            List<Mode> modes = new ArrayList<>();
                            for (Integer integer : integers) {
                                com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode sdkMode
                                        = com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode.getMode(integer);
                                // SDK HEATING maps to HEAT, REFRIGETATION to COOL, AUTO to
                                // HEAT_COOL and BLAST to AERATION. requestMode and controlMode use
                                // the same pairs, and any other SDK mode is left out of the list.
                                if (sdkMode == com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode.HEATING) {
                                    modes.add(Mode.HEAT);
                                } else if (sdkMode == com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode.REFRIGETATION) {
                                    modes.add(Mode.COOL);
                                } else if (sdkMode == com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode.AUTO) {
                                    modes.add(Mode.HEAT_COOL);
                                } else if (sdkMode == com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode.BLAST) {
                                    modes.add(Mode.AERATION);
                                }
                            }
                            tempViewSupport.get().onSupportedMode(modes);
                        } else {
                            tempViewSupport.get().onSupportedMode(null);
                        }

                        // Wind speed follows the same pattern. The five SDK speeds map one to one
                        // onto the app Fan values of the same names, and unmatched integers are
                        // dropped.
                        if (cmds.contains(SupportControlCmd.CONTROL_WIND_SPEED)) {
                            IotDeviceConstraint constraint = map.get(SupportControlCmd.CONTROL_WIND_SPEED);
                            List<Arg> argList = constraint.getArgList();
                            if (argList.get(0).getType() != ArgType.ENUM) {
                                throw new IllegalStateException("风速必须是枚举!");
                            }
                            EnumArgValue value = (EnumArgValue) argList.get(0).getValue();
                            List<Integer> integers = value.getEnumRangeValue();
                            List<Fan> fans = new ArrayList<>();
                            for (Integer integer : integers) {
                                WindSpeed windSpeed = WindSpeed.getWindSpeed(integer);
                                if (windSpeed == WindSpeed.AUTO) {
                                    fans.add(Fan.AUTO);
                                } else if (windSpeed == WindSpeed.LOW) {
                                    fans.add(Fan.LOW);
                                } else if (windSpeed == WindSpeed.MIDDLE) {
                                    fans.add(Fan.MIDDLE);
                                } else if (windSpeed == WindSpeed.HIGH) {
                                    fans.add(Fan.HIGH);
                                } else if (windSpeed == WindSpeed.OPEN) {
                                    fans.add(Fan.OPEN);
                                }
                            }
                            tempViewSupport.get().onSupportedFan(fans);
                        } else {
                            tempViewSupport.get().onSupportedFan(null);
                        }

                        // Scenes map ENERGY_CONSERVATION to ECT, LEAVE_HOME to AWAY and EXIT_SCENE
                        // to EXIT_SCENE. Any other scene value is dropped.
                        if (cmds.contains(SupportControlCmd.CONTROL_SCENE_MODE)) {
                            IotDeviceConstraint constraint = map.get(SupportControlCmd.CONTROL_SCENE_MODE);
                            List<Arg> argList = constraint.getArgList();
                            if (argList.get(0).getType() != ArgType.ENUM) {
                                throw new IllegalStateException("场景必须是枚举!");
                            }
                            EnumArgValue value = (EnumArgValue) argList.get(0).getValue();
                            List<Integer> integers = value.getEnumRangeValue();
                            List<Scene> scenes = new ArrayList<>();
                            for (Integer integer : integers) {
                                SceneMode sceneMode = SceneMode.getSceneMode(integer);
                                if (sceneMode == SceneMode.ENERGY_CONSERVATION) {
                                    scenes.add(Scene.ECT);
                                } else if (sceneMode == SceneMode.LEAVE_HOME) {
                                    scenes.add(Scene.AWAY);
                                } else if (sceneMode == SceneMode.EXIT_SCENE) {
                                    scenes.add(Scene.EXIT_SCENE);
                                }
                            }
                            tempViewSupport.get().onSupportedScene(scenes);

                        } else {
                            tempViewSupport.get().onSupportedScene(null);
                        }

                        // Units map CENTIGRADE to C and FAHRENHEIT to F, built from the first
                        // argument's enum range like the blocks above.
                        if (cmds.contains(SupportControlCmd.CONTROL_TEMPERATURE_UNIT)) {
                            IotDeviceConstraint constraint = map.get(SupportControlCmd.CONTROL_TEMPERATURE_UNIT);
                            List<Arg> argList = constraint.getArgList();
                            if (argList.get(0).getType() != ArgType.ENUM) {
                                throw new IllegalStateException("单位必须是枚举!");
                            }
                            EnumArgValue value = (EnumArgValue) argList.get(0).getValue();
                            List<Integer> integers = value.getEnumRangeValue();
                            List<Unit> units = new ArrayList<>();
                            for (Integer integer : integers) {
                                TemperatureUnit sdkUnit = TemperatureUnit.getTemperatureUnit(integer);
                                if (sdkUnit == TemperatureUnit.CENTIGRADE) {
                                    units.add(Unit.C);
                                } else if (sdkUnit == TemperatureUnit.FAHRENHEIT) {
                                    units.add(Unit.F);
                                }
                            }
                            tempViewSupport.get().onSupportedUnit(units);
                        } else {
                            // Without the unit command the view still receives a list, holding
                            // Celsius alone, whereas the other unsupported features receive null.
                            tempViewSupport.get().onSupportedUnit(Arrays.asList(new Unit[]{Unit.C}));
                        }

                        // Temperature ranges come in one of two forms. Without related-command
                        // info, the first argument's DoubleArgValue gives one range used for both
                        // heating and cooling. With it, each entry tied to mode selection gives
                        // the range for the mode named by its enum value.
                        if (cmds.contains(SupportControlCmd.CONTROL_TEMPERATURE)) {
                            IotDeviceConstraint constraint = map.get(SupportControlCmd.CONTROL_TEMPERATURE);
                            List<Arg> argList = constraint.getArgList();
                            List<RelateCmdInfo> relates = constraint.mRelateCmdInfo;
                            if (relates == null || relates.size() == 0) {
                                DoubleArgValue argValue = (DoubleArgValue) argList.get(0).getValue();
                                // The Temp receives the minimum twice, then the maximum and the
                                // step, all narrowed from double to float. For example, min 16,
                                // max 30 and step 0.5 give Temp(16, 16, 30, 0.5). The cast to
                                // DoubleArgValue is unchecked, so an argument of another kind
                                // throws ClassCastException.
                                Temp temp = new Temp((float) argValue.getMinVal(), (float) argValue.getMinVal(),
                                        (float) argValue.getMaxVal(), (float) argValue.getStepLength());
                                tempViewSupport.get().onSupportedTemp(temp, temp);
                            } else {
                                Temp heat = null;
                                Temp cool = null;
                                // Only entries whose related command is CONTROL_MODE_SELECTION
                                // count. If several entries name the same mode, the last one wins,
                                // and a mode with no entry leaves its range null.
                                for (RelateCmdInfo relate : relates) {
                                    if (relate.getRelateCmd() == SupportControlCmd.CONTROL_MODE_SELECTION) {
                                        int modeEnumValue = relate.getEnumValue();
                                        DoubleArgValue argValue = (DoubleArgValue) relate.getArg().getValue();
                                        com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode sdkMode
                                                = com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode.getMode(modeEnumValue);
                                        if (sdkMode == com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode.HEATING) {
                                            heat = new Temp((float) argValue.getMinVal(), (float) argValue.getMinVal()
                                                    , (float) argValue.getMaxVal(), (float) argValue.getStepLength());
                                        } else if (sdkMode == com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode.REFRIGETATION) {
                                            cool = new Temp((float) argValue.getMinVal(), (float) argValue.getMinVal()
                                                    , (float) argValue.getMaxVal(), (float) argValue.getStepLength());
                                        }
                                    }
                                }
                                // Either heat or cool may be null here. Entries for AUTO or BLAST
                                // are read but produce no range.
                                tempViewSupport.get().onSupportedTemp(heat, cool);
                            }
                        } else {
                            // Temperature control is treated as required: without it the callback
                            // throws, and timing support is never reported.
                            throw new IllegalStateException("不能控制温度算什么温控!");
                        }

                        // Timing support is a plain yes or no based on the key's presence; its
                        // constraint is not read.
                        if (cmds.contains(SupportControlCmd.CONTROL_TEMPERATURE_DEFINITE_TIME)) {
                            tempViewSupport.get().onSupportedTiming(true);
                        } else {
                            tempViewSupport.get().onSupportedTiming(false);
                        }

                    }
                }, new Action1<Throwable>() {
                    // Errors from the constraint query are ignored, so in that case the support
                    // view receives no callbacks at all.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * 请求开关状态
     */
    public void requestSwitch(int channel) {
        // Queries the current switch state and converts SDK OPEN and CLOSE to ON and OFF on the
        // main thread. Any other value leaves the view unchanged.
        func.obtainSwitch(channel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ObtainSwitchResult>() {
                    @Override
                    public void call(ObtainSwitchResult obtainSwitchResult) {
                        // The view is held weakly, so it may have been collected after the query
                        // was sent.
                        if (tempViewUpdate.get() == null) {
                            return;
                        }
                        // The reply is skipped while a control command is pending, so it cannot
                        // overwrite the value set by a control command still in flight.
                        if(counter.get() != 0){
                            return;
                        }
                        com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Switch sdkSwitch =
                                obtainSwitchResult.getCurrentSwitch();
                        if (sdkSwitch == com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Switch.OPEN) {
                            tempViewUpdate.get().onUpdateSwitch(Switch.ON);
                        } else if (sdkSwitch == com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Switch.CLOSE) {
                            tempViewUpdate.get().onUpdateSwitch(Switch.OFF);
                        }
                    }
                }, new Action1<Throwable>() {
                    // Failed polls are dropped. The next timer round queries again.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * 请求模式
     */
    public void requestMode(int channel) {
        // Reads the current mode and maps it with the same four pairs as the mode block in
        // requestSupportedCmd. Replies are skipped while the view is gone or the counter is above
        // zero.
        func.obtainMode(channel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ObtainModeResult>() {
                    @Override
                    public void call(ObtainModeResult obtainModeResult) {
                        if (tempViewUpdate.get() == null) {
                            return;
                        }
                        if(counter.get() != 0){
                            return;
                        }
                        // An SDK mode outside the four mapped ones produces no view update.
                        com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode sdkMode = obtainModeResult.getCurrentMode();
                        if (sdkMode == com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode.HEATING) {
                            tempViewUpdate.get().onUpdateMode(Mode.HEAT);
                        } else if (sdkMode == com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode.REFRIGETATION) {
                            tempViewUpdate.get().onUpdateMode(Mode.COOL);
                        } else if (sdkMode == com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode.AUTO) {
                            tempViewUpdate.get().onUpdateMode(Mode.HEAT_COOL);
                        } else if (sdkMode == com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode.BLAST) {
                            tempViewUpdate.get().onUpdateMode(Mode.AERATION);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * 请求风速
     */
    public void requestFan(int channel) {
        // Reads the current wind speed and passes the matching Fan value to the view, under the
        // same two guards as the other polls.
        func.obtainWindSpeed(channel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ObtainWindSpeedResult>() {
                    @Override
                    public void call(ObtainWindSpeedResult obtainWindSpeedResult) {
                        if (tempViewUpdate.get() == null) {
                            return;
                        }
                        if(counter.get() != 0){
                            return;
                        }
                        // The five SDK speeds map one to one onto Fan values of the same names.
                        // Any other value leaves the view unchanged.
                        WindSpeed windSpeed = obtainWindSpeedResult.getCurrentWindSpeed();
                        if (windSpeed == WindSpeed.AUTO) {
                            tempViewUpdate.get().onUpdateFan(Fan.AUTO);
                        } else if (windSpeed == WindSpeed.HIGH) {
                            tempViewUpdate.get().onUpdateFan(Fan.HIGH);
                        } else if (windSpeed == WindSpeed.MIDDLE) {
                            tempViewUpdate.get().onUpdateFan(Fan.MIDDLE);
                        } else if (windSpeed == WindSpeed.LOW) {
                            tempViewUpdate.get().onUpdateFan(Fan.LOW);
                        } else if (windSpeed == WindSpeed.OPEN) {
                            tempViewUpdate.get().onUpdateFan(Fan.OPEN);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * 请求场景
     */
    public void requestScene(int channel) {
        // Reads the current scene mode and forwards its app Scene equivalent, guarded like the
        // other polls.
        func.obtainSceneMode(channel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ObtainSceneModeResult>() {
                    @Override
                    public void call(ObtainSceneModeResult obtainSceneModeResult) {
                        if (tempViewUpdate.get() == null) {
                            return;
                        }
                        if(counter.get() != 0){
                            return;
                        }
                        // Only the three mapped scenes reach the view; any other value is ignored.
                        SceneMode sceneMode = obtainSceneModeResult.getCurrentSceneMode();
                        if (sceneMode == SceneMode.ENERGY_CONSERVATION) {
                            tempViewUpdate.get().onUpdateScene(Scene.ECT);
                        } else if (sceneMode == SceneMode.LEAVE_HOME) {
                            tempViewUpdate.get().onUpdateScene(Scene.AWAY);
                        } else if (sceneMode == SceneMode.EXIT_SCENE) {
                            tempViewUpdate.get().onUpdateScene(Scene.EXIT_SCENE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * 请求单位
     */
    public void requestUnit(int channel) {
        // Reads the device's temperature unit and reports it to the update view, not to
        // tempUnitView.
        func.obtainTemperatureUnit(channel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ObtainTemperatureUnitResult>() {
                    @Override
                    public void call(ObtainTemperatureUnitResult obtainTemperatureUnitResult) {
                        if (tempViewUpdate.get() == null) {
                            return;
                        }
                        if(counter.get() != 0){
                            return;
                        }
                        TemperatureUnit unit = obtainTemperatureUnitResult.getCurrentTemperatureUnit();
                        if (unit == TemperatureUnit.CENTIGRADE) {
                            tempViewUpdate.get().onUpdateUnit(Unit.C);
                        } else if (unit == TemperatureUnit.FAHRENHEIT) {
                            tempViewUpdate.get().onUpdateUnit(Unit.F);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * 请求设备内室温度
     */
    public void requestIndoorTemp(int channel) {
        // Indoor temperature is read-only, so this is the one poll callback without the counter
        // check; no control command can be pending for it. The double reading is narrowed to
        // float.
        func.obtainIndoorTemperature(channel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ObtainIndoorTemperatureResult>() {
                    @Override
                    public void call(ObtainIndoorTemperatureResult obtainIndoorTemperatureResult) {
                        if (tempViewUpdate.get() == null) {
                            return;
                        }
                        tempViewUpdate.get().onUpdateIndoorTemp((float) obtainIndoorTemperatureResult.getIndoorTemperature());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * 请求加热模式或者制冷模式下的设置温度
     */
    public void requestHeatOrCool(int channel) {
        // Reads the single setpoint used for heating or cooling and passes it to the view as a
        // float, under the usual guards.
        func.obtainTemperature(channel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ObtainTemperatureResult>() {
                    @Override
                    public void call(ObtainTemperatureResult obtainTemperatureResult) {
                        if (tempViewUpdate.get() == null) {
                            return;
                        }
                        if(counter.get() != 0){
                            return;
                        }
                        tempViewUpdate.get().onUpdateHeatOrCool((float) obtainTemperatureResult.getCurrentTemperature());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * 请求自动模式设置温度
     */
    public void requestHeatAndCool(int channel) {
        // Reads the pair of setpoints used in automatic mode.
        func.obtainAutoModeTemperature(channel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ObtainAutoModeTemperatureResult>() {
                    @Override
                    public void call(ObtainAutoModeTemperatureResult obtainAutoModeTemperatureResult) {
                        if (tempViewUpdate.get() == null) {
                            return;
                        }
                        if(counter.get() != 0){
                            return;
                        }
                        // The heating setpoint is passed first and the refrigeration setpoint
                        // second, both narrowed to float.
                        tempViewUpdate.get().onUpdateHeatAndCool((float) obtainAutoModeTemperatureResult.getCurrentHeatingTemperature(),
                                (float) obtainAutoModeTemperatureResult.getCurrentRefrigeraTemperature());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * 设置开关
     */
    public void controlSwitch(int channel, Switch oldSwitch, Switch newSwitch) {
        // No command is sent when the selection has not changed. A null old and null new also
        // count as unchanged.
        if (oldSwitch == newSwitch) {
            return;
        }
        // A null new value, or one that maps to no SDK value, leaves sdkSwitch null and returns
        // before the counter is touched.
        com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Switch sdkSwitch = null;
        if (newSwitch == Switch.ON) {
            sdkSwitch = com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Switch.OPEN;
        } else if (newSwitch == Switch.OFF) {
            sdkSwitch = com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Switch.CLOSE;
        }
        if (sdkSwitch == null) {
            return;
        }
        // The increment comes after every early return, so each increment is paired with exactly
        // one decrement in the two handlers below.
        counter.incrementAndGet();
        func.controlSwitch(channel, sdkSwitch)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ControlSwitchResult>() {
                    @Override
                    public void call(ControlSwitchResult controlSwitchResult) {
                        // On success the view is not touched. The next poll after the counter
                        // reaches zero reports the device's state.
                        counter.decrementAndGet();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the view gets the old switch back unless oldSwitch is null.
                        // The counter is decremented in either case.
                        if (tempViewUpdate.get() != null) {
                            if (oldSwitch != null) {
                                tempViewUpdate.get().onUpdateSwitch(oldSwitch);
                            }
                        }
                        counter.decrementAndGet();
                    }
                });
    }

    /**
     * 设置模式
     */
    public void controlMode(int channel, Mode oldMode, Mode newMode) {
        // Follows the same flow as controlSwitch: an unchanged mode, or one that maps to no SDK
        // value, returns before the counter is touched.
        if (oldMode == newMode) {
            return;
        }
        com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode sdkMode = null;
        if (newMode == Mode.HEAT) {
            sdkMode = com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode.HEATING;
        } else if (newMode == Mode.COOL) {
            sdkMode = com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode.REFRIGETATION;
        } else if (newMode == Mode.HEAT_COOL) {
            sdkMode = com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode.AUTO;
        } else if (newMode == Mode.AERATION) {
            sdkMode = com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode.BLAST;
        }
        if (sdkMode == null) {
            return;
        }
        // Blocks poll updates until the mode reply or error arrives.
        counter.incrementAndGet();
        func.controlMode(channel, sdkMode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ControlModeResult>() {
                    @Override
                    public void call(ControlModeResult controlModeResult) {
                        counter.decrementAndGet();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (tempViewUpdate.get() != null) {
                            if (oldMode != null) {
                                // A failed mode change restores the previous mode on the view.
                                tempViewUpdate.get().onUpdateMode(oldMode);
                            }
                        }
                        counter.decrementAndGet();
                    }
                });
    }

    /**
     * 设置风速
     */
    public void controlFan(int channel, Fan oldFan, Fan newFan) {
        // Follows the same flow as controlSwitch, for wind speed.
        if (oldFan == newFan) {
            return;
        }
        WindSpeed sdkFan = null;
        if (newFan == Fan.AUTO) {
            sdkFan = WindSpeed.AUTO;
        } else if (newFan == Fan.HIGH) {
            sdkFan = WindSpeed.HIGH;
        } else if (newFan == Fan.MIDDLE) {
            sdkFan = WindSpeed.MIDDLE;
        } else if (newFan == Fan.LOW) {
            sdkFan = WindSpeed.LOW;
        } else if (newFan == Fan.OPEN) {
            sdkFan = WindSpeed.OPEN;
        }
        if (sdkFan == null) {
            return;
        }
        // Blocks poll updates until the wind-speed reply or error arrives.
        counter.incrementAndGet();
        func.controlWindSpeed(channel, sdkFan)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ControlWindSpeedResult>() {
                    @Override
                    public void call(ControlWindSpeedResult controlWindSpeedResult) {
                        counter.decrementAndGet();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (tempViewUpdate.get() != null) {
                            if (oldFan != null) {
                                tempViewUpdate.get().onUpdateFan(oldFan);
                            }
                        }
                        counter.decrementAndGet();
                    }
                });
    }

    /**
     * 设置场景
     */
    public void controlScene(int channel, Scene oldScene, Scene newScene) {
        // Follows the same flow as controlSwitch, for scenes: an unchanged or unmapped scene sends
        // nothing.
        if (oldScene == newScene) {
            return;
        }
        SceneMode sceneMode = null;
        if (newScene == Scene.ECT) {
            sceneMode = SceneMode.ENERGY_CONSERVATION;
        } else if (newScene == Scene.AWAY) {
            sceneMode = SceneMode.LEAVE_HOME;
        } else if (newScene == Scene.EXIT_SCENE) {
            sceneMode = SceneMode.EXIT_SCENE;
        }
        if (sceneMode == null) {
            return;
        }
        // Blocks poll updates until the scene reply or error arrives.
        counter.incrementAndGet();
        func.controlSceneMode(channel, sceneMode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ControlSceneModeResult>() {
                    @Override
                    public void call(ControlSceneModeResult controlSceneModeResult) {
                        counter.decrementAndGet();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (tempViewUpdate.get() != null) {
                            if (oldScene != null) {
                                tempViewUpdate.get().onUpdateScene(oldScene);
                            }
                        }
                        counter.decrementAndGet();
                    }
                });
    }

    /**
     * 设置单位
     */
    public void controlUnit(int channel, final Unit newUnit) {
        // Has no unchanged check and no counter. The outcome goes to tempUnitView rather than the
        // update view, so it relies on the single-argument constructor.
        TemperatureUnit sdkUnit = null;
        if (newUnit == Unit.C) {
            sdkUnit = TemperatureUnit.CENTIGRADE;
        } else if (newUnit == Unit.F) {
            sdkUnit = TemperatureUnit.FAHRENHEIT;
        }
        if (sdkUnit == null) {
            return;
        }
        func.controlTemperatureUnit(channel, sdkUnit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ControlTemperatureUnitResult>() {
                    @Override
                    public void call(ControlTemperatureUnitResult controlTemperatureUnitResult) {
                        // On success the requested unit is passed with a null error.
                        tempUnitView.controlTempUnit(newUnit, null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure a null unit is passed together with the error.
                        tempUnitView.controlTempUnit(null, throwable);
                    }
                });
    }

    /**
     * 设置加热或制冷模式时的温度
     */
    public void controlHeatOrCool(int channel, final float oldTemp, float newTemp) {
        // Compares floats exactly: 22.0 to 22.0 sends nothing, while 22.0 to 22.5 sends 22.5.
        if (oldTemp == newTemp) {
            return;
        }
        // Blocks poll updates until the setpoint reply or error arrives.
        counter.incrementAndGet();
        func.controlTemperature(channel, newTemp)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ControlTemperatureResult>() {
                    @Override
                    public void call(ControlTemperatureResult controlTemperatureResult) {
                        counter.decrementAndGet();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (tempViewUpdate.get() != null) {
                            // On failure oldTemp is written back to the view.
                            tempViewUpdate.get().onUpdateHeatOrCool(oldTemp);
                        }
                        counter.decrementAndGet();
                    }
                });
    }

    /**
     * 设置自动模式下上下调节时的温度
     */
    public void controlHeatAndCool(int channel, final float oldHeat, float newHeat, float oldCool, float newCool) {
        // A command is sent if either bound changed. For example, heat 20 to 20 with cool 26 to 25
        // still sends both values, heat 20 and cool 25.
        if (oldHeat == newHeat && oldCool == newCool) {
            return;
        }
        counter.incrementAndGet();
        // The SDK call receives the cool value first and the heat value second, both widened to
        // double.
        func.controlAutoModeTemperature(channel, (double) newCool, (double) newHeat)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ControlAutoModeTemperatureResult>() {
                    @Override
                    public void call(ControlAutoModeTemperatureResult controlAutoModeTemperatureResult) {
                        counter.decrementAndGet();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure both old values are restored together.
                        if (tempViewUpdate.get() != null) {
                            tempViewUpdate.get().onUpdateHeatAndCool(oldHeat, oldCool);
                        }
                        counter.decrementAndGet();
                    }
                });
    }


    /**
     * Stops polling but does not reset the counter or cancel replies already in flight.
     */
    public void cancelRequest() {
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot schedule again, so clearing the field lets
            // requestPer3Seconds create a fresh one.
            timer = null;
        }
    }
}
