/*
 * Drives a smart light through nine commands, each sent with send and mapped from its JSON reply
 * into a result object. The save helpers parse a reply field and write the value into the device's
 * LightExtendData through lightData, so mapping a power, colour, brightness or timer reply changes
 * shared device state as a side effect. Colours travel as one 24-bit RGB integer (toRgb, toColor),
 * and timer tasks as JSON objects written by toJson and read by toTask, which must agree on field
 * names. addLightTimeTask chains a read of the task list with a full replace.
 */
package com.velravik.sdk.iotdevice.func.smartlight;

import android.graphics.Color;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velravik.sdk.device.constant.Weekday;
import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.entity.SmartLightTimeTask;
import com.velravik.sdk.iotdevice.func.smartlight.result.ControlColorThemeResult;
import com.velravik.sdk.iotdevice.func.smartlight.result.ControlLightBrightnessResult;
import com.velravik.sdk.iotdevice.func.smartlight.result.ControlLightColorResult;
import com.velravik.sdk.iotdevice.func.smartlight.result.ControlLightPowerStatusResult;
import com.velravik.sdk.iotdevice.func.smartlight.result.ControlLightTimeTaskResult;
import com.velravik.sdk.iotdevice.func.smartlight.result.ObtainLightBrightnessResult;
import com.velravik.sdk.iotdevice.func.smartlight.result.ObtainLightColorResult;
import com.velravik.sdk.iotdevice.func.smartlight.result.ObtainLightPowerStatusResult;
import com.velravik.sdk.iotdevice.func.smartlight.result.ObtainLightTimeTaskResult;
import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.DeviceExtendData;
import com.velravik.sdk.platform.entity.device.extend.LightColor;
import com.velravik.sdk.platform.entity.device.extend.LightExtendData;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The smart light: power, brightness (0 to 100), colour, colour theme and timer tasks. Each
 * answer is also written into the device's LightExtendData, so lists drawn from the device show
 * it.
 */
public class SmartLightFunc extends BaseFunc {
    /**
     * Command names; the constructor registers all nine with the base class, so a new command goes
     * both here and into that array.
     */
    private static final String OBTAIN_POWER = "OBTAIN_SMART_LIGHT_POWER";
    private static final String CONTROL_POWER = "CONTROL_SMART_LIGHT_POWER";
    private static final String OBTAIN_COLOR = "OBTAIN_SMART_LIGHT_COLOR";
    private static final String CONTROL_COLOR = "CONTROL_SMART_LIGHT_COLOR";
    private static final String OBTAIN_BRIGHTNESS = "OBTAIN_SMART_LIGHT_BRIGHTNESS";
    private static final String CONTROL_BRIGHTNESS = "CONTROL_SMART_LIGHT_BRIGHTNESS";
    private static final String CONTROL_COLOR_THEME = "CONTROL_SMART_LIGHT_COLOR_THEME";
    private static final String OBTAIN_TIME_TASK = "OBTAIN_SMART_LIGHT_DEFINITE_TIME";
    private static final String CONTROL_TIME_TASK = "CONTROL_SMART_LIGHT_DEFINITE_TIME";

    public SmartLightFunc() {
        super(new String[]{OBTAIN_POWER, CONTROL_POWER, OBTAIN_COLOR, CONTROL_COLOR, OBTAIN_BRIGHTNESS,
                CONTROL_BRIGHTNESS, CONTROL_COLOR_THEME, OBTAIN_TIME_TASK, CONTROL_TIME_TASK}, ProductType.SMART_LIGHT);
    }

    public Observable<ObtainLightPowerStatusResult> obtainLightPowerStatus(int requestId) {
        return send(requestId, OBTAIN_POWER, new JsonObject())
                .map(new Func1<JsonObject, ObtainLightPowerStatusResult>() {
                    @Override
                    public ObtainLightPowerStatusResult call(JsonObject body) {
                        // savePower stores the reported power in the device data before the result
                        // is built.
                        return new ObtainLightPowerStatusResult(savePower(body));
                    }
                });
    }

    public Observable<ControlLightPowerStatusResult> controlLightPowerStatus(int requestId, PowerStatus powerStatus) {
        JsonObject args = new JsonObject();
        // Power travels as the enum constant's name and is read back with valueOf, so renaming a
        // PowerStatus constant changes what is sent; an unknown name in a reply makes valueOf
        // throw inside map, which reaches the subscriber as an error.
        args.addProperty("power", powerStatus.name());
        return send(requestId, CONTROL_POWER, args)
                .map(new Func1<JsonObject, ControlLightPowerStatusResult>() {
                    @Override
                    public ControlLightPowerStatusResult call(JsonObject body) {
                        return new ControlLightPowerStatusResult(savePower(body));
                    }
                });
    }

    public Observable<ObtainLightColorResult> obtainLightColor(int requestId) {
        return send(requestId, OBTAIN_COLOR, new JsonObject())
                .map(new Func1<JsonObject, ObtainLightColorResult>() {
                    @Override
                    public ObtainLightColorResult call(JsonObject body) {
                        // The parsed colour is written into the device data as well as returned.
                        return new ObtainLightColorResult(saveColor(body));
                    }
                });
    }

    /** Only the colour's red, green and blue are sent. */
    public Observable<ControlLightColorResult> controlLightColor(int requestId, LightColor color) {
        // The reply's colour, not the requested one, is what saveColor stores and returns.
        return send(requestId, CONTROL_COLOR, args("color", toRgb(color)))
                .map(new Func1<JsonObject, ControlLightColorResult>() {
                    @Override
                    public ControlLightColorResult call(JsonObject body) {
                        return new ControlLightColorResult(saveColor(body));
                    }
                });
    }

    public Observable<ObtainLightBrightnessResult> obtainLightBrightness(int requestId) {
        return send(requestId, OBTAIN_BRIGHTNESS, new JsonObject())
                .map(new Func1<JsonObject, ObtainLightBrightnessResult>() {
                    @Override
                    public ObtainLightBrightnessResult call(JsonObject body) {
                        return new ObtainLightBrightnessResult(saveBrightness(body));
                    }
                });
    }

    public Observable<ControlLightBrightnessResult> controlLightBrightness(int requestId, long brightness) {
        // Brightness is sent as given, with no clamping here; the reply's value is what gets
        // stored.
        return send(requestId, CONTROL_BRIGHTNESS, args("brightness", brightness))
                .map(new Func1<JsonObject, ControlLightBrightnessResult>() {
                    @Override
                    public ControlLightBrightnessResult call(JsonObject body) {
                        return new ControlLightBrightnessResult(saveBrightness(body));
                    }
                });
    }

    public Observable<ControlColorThemeResult> controlColorTheme(int requestId, LightColorTheme colorTheme) {
        return send(requestId, CONTROL_COLOR_THEME, args("theme", colorTheme.getThemeId()))
                .map(new Func1<JsonObject, ControlColorThemeResult>() {
                    @Override
                    public ControlColorThemeResult call(JsonObject body) {
                        // Unlike the other replies, the theme is not written into LightExtendData;
                        // the result holds the theme number the light reports.
                        return new ControlColorThemeResult(new LightColorTheme(field(body, "theme").getAsInt()));
                    }
                });
    }

    public Observable<ObtainLightTimeTaskResult> obtainLightTimeTask(int requestId) {
        return send(requestId, OBTAIN_TIME_TASK, new JsonObject())
                .map(new Func1<JsonObject, ObtainLightTimeTaskResult>() {
                    @Override
                    public ObtainLightTimeTaskResult call(JsonObject body) {
                        // Reading the tasks also replaces the cached task list with the light's
                        // list.
                        return new ObtainLightTimeTaskResult(saveTimeTasks(body));
                    }
                });
    }

    /** Replaces all of the light's timer tasks with the given ones. */
    public Observable<ControlLightTimeTaskResult> controlLightTimeTask(int requestId, List<SmartLightTimeTask> timeTasks) {
        // Tasks are serialized in list order; an empty list sends an empty array.
        JsonArray tasks = new JsonArray();
        for (SmartLightTimeTask task : timeTasks) {
            tasks.add(toJson(task));
        }
        JsonObject args = new JsonObject();
        args.add("time_tasks", tasks);
        return send(requestId, CONTROL_TIME_TASK, args)
                .map(new Func1<JsonObject, ControlLightTimeTaskResult>() {
                    @Override
                    public ControlLightTimeTaskResult call(JsonObject body) {
                        // The list the light sends back, not the one sent, is what ends up in the
                        // cache and the result.
                        return new ControlLightTimeTaskResult(saveTimeTasks(body));
                    }
                });
    }

    /** Adds one task to the ones the light has now. */
    public Observable<ControlLightTimeTaskResult> addLightTimeTask(final int requestId, final SmartLightTimeTask timeTask) {
        // Two round trips under the same requestId: the current list is read (and cached by
        // saveTimeTasks) first, then the extended list is sent; flatMap makes the returned
        // Observable emit only the control result.
        return obtainLightTimeTask(requestId)
                .flatMap(new Func1<ObtainLightTimeTaskResult, Observable<ControlLightTimeTaskResult>>() {
                    @Override
                    public Observable<ControlLightTimeTaskResult> call(ObtainLightTimeTaskResult result) {
                        // Copies before adding so the list held by the obtain result is left as
                        // read; three tasks read gives four tasks sent.
                        List<SmartLightTimeTask> tasks = new ArrayList<>(result.getTimeTasks());
                        tasks.add(timeTask);
                        return controlLightTimeTask(requestId, tasks);
                    }
                });
    }

    private PowerStatus savePower(JsonObject body) {
        // field power must be a PowerStatus constant name, or valueOf throws.
        PowerStatus powerStatus = PowerStatus.valueOf(field(body, "power").getAsString());
        lightData().setPowerStatus(powerStatus);
        return powerStatus;
    }

    private LightColor saveColor(JsonObject body) {
        // The reply's integer is split into red, green and blue by toColor before it is stored.
        LightColor color = toColor(field(body, "color").getAsInt());
        lightData().setColor(color);
        return color;
    }

    private long saveBrightness(JsonObject body) {
        // Read as a long to match the brightness type used by the control call and the device
        // data.
        long brightness = field(body, "brightness").getAsLong();
        lightData().setBrightness(brightness);
        return brightness;
    }

    /**
     * Each time_tasks element is parsed by toTask; the returned list and the cached list are
     * separate objects holding the same tasks.
     */
    private List<SmartLightTimeTask> saveTimeTasks(JsonObject body) {
        List<SmartLightTimeTask> tasks = new ArrayList<>();
        for (JsonElement element : field(body, "time_tasks").getAsJsonArray()) {
            tasks.add(toTask(element.getAsJsonObject()));
        }
        // the cache keeps its own list, which the screens edit in place
        List<SmartLightTimeTask> cached = lightData().getTimeTasks();
        // Clearing and refilling keeps the cached list's identity, so anyone holding a reference
        // to it sees the new tasks.
        cached.clear();
        cached.addAll(tasks);
        return tasks;
    }

    /** The device's LightExtendData, made and attached when it has none yet. */
    private LightExtendData lightData() {
        // Every save helper goes through here, so the first reply for a device creates its light
        // data.
        Device device = getDevice();
        DeviceExtendData data = device.getExtendData();
        // A null extend data also fails this test, so it is replaced too; extend data of any other
        // class is overwritten.
        if (data instanceof LightExtendData) {
            return (LightExtendData) data;
        }
        LightExtendData lightData = new LightExtendData();
        device.setExtendData(lightData);
        return lightData;
    }

    private static int toRgb(LightColor color) {
        // Keeps only the low 24 bits: 0xFF336699 becomes 0x336699, so alpha is never sent.
        return color.getColor() & 0xFFFFFF;
    }

    private static LightColor toColor(int rgb) {
        // Splits the value with Android's Color helpers: 0x336699 gives red 51, green 102 and blue
        // 153.
        return new LightColor(Color.red(rgb), Color.green(rgb), Color.blue(rgb));
    }

    /**
     * Field names here must match the ones toTask reads, since the light's reply is parsed back
     * with toTask.
     */
    private static JsonObject toJson(SmartLightTimeTask task) {
        JsonObject json = new JsonObject();
        json.addProperty("enable", task.isTaskEnable());
        // The action is sent as a PowerStatus name, read back with valueOf in toTask.
        json.addProperty("action", task.getTaskAction().name());
        json.addProperty("minutes", task.getMinutesOfDay());
        json.addProperty("brightness", task.getBrightness());
        // A task without a colour omits the key entirely; toTask checks for the key, so such a
        // task reads back with no colour set.
        if (task.getColor() != null) {
            json.addProperty("color", toRgb(task.getColor()));
        }
        JsonArray weekdays = new JsonArray();
        for (Weekday weekday : task.getWeekdays()) {
            // Each weekday goes out as its day value, the same number toTask passes to
            // Weekday.getWeekday.
            weekdays.add(weekday.getDayValue());
        }
        json.add("weekdays", weekdays);
        return json;
    }

    private static SmartLightTimeTask toTask(JsonObject json) {
        SmartLightTimeTask task = new SmartLightTimeTask();
        task.setTaskEnable(field(json, "enable").getAsBoolean());
        // An action that is not a PowerStatus name makes valueOf throw, failing the whole reply.
        task.setTaskAction(PowerStatus.valueOf(field(json, "action").getAsString()));
        task.setMinutesOfDay(field(json, "minutes").getAsInt());
        task.setBrightness(field(json, "brightness").getAsLong());
        // color is optional, matching toJson, so has is checked instead of calling field.
        if (json.has("color")) {
            task.setColor(toColor(json.get("color").getAsInt()));
        }
        List<Weekday> weekdays = new ArrayList<>();
        for (JsonElement day : field(json, "weekdays").getAsJsonArray()) {
            // Day numbers for which getWeekday gives null are skipped instead of failing the task.
            Weekday weekday = Weekday.getWeekday(day.getAsInt());
            if (weekday != null) {
                weekdays.add(weekday);
            }
        }
        task.setWeekdays(weekdays);
        return task;
    }
}
