/*
 * Both public calls go through send, which builds the command name from the cached device's
 * product types, sends it with the JSON arguments and maps the reply body back into TimeTask
 * objects. getTimeTasks sends an empty argument object, while setTimeTasks serializes the whole
 * list first. A device missing from the cache, or of no matching type, gives an error Observable
 * before anything is sent. Parsing is lenient: missing fields take defaults and unmapped weekday
 * numbers are dropped.
 */
package com.velravik.video.timetask;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.Weekday;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.v5.iotdevice.IotDeviceCmdResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Reads and replaces the timed tasks of a socket, switch or thermostat through the platform's
 * IoT command (OBTAIN_/CONTROL_..._DEFINITE_TIME of its product type). On the wire a task is
 * {enable, action "ON"/"OFF", minutes, weekdays [1..7]}.
 */
public class TimeTaskModel {

    public Observable<List<TimeTask>> getTimeTasks(String deviceId) {
        return send(deviceId, "OBTAIN_", new JsonObject());
    }

    /**
     * Replaces the device's whole list; emits the list the device keeps then.
     */
    public Observable<List<TimeTask>> setTimeTasks(String deviceId, List<TimeTask> tasks) {
        JsonArray array = new JsonArray();
        for (TimeTask task : tasks) {
            JsonObject json = new JsonObject();
            json.addProperty("enable", task.isEnable());
            // Only a switched-on task is written as "ON"; toTasks reads any other action text back
            // as off.
            json.addProperty("action", task.isSwitchOn() ? "ON" : "OFF");
            json.addProperty("minutes", task.getMinutesOfDay());
            JsonArray weekdays = new JsonArray();
            for (Weekday weekday : task.getWeekdays()) {
                // Days go out as their day value, which toTasks maps back through
                // Weekday.getWeekday.
                weekdays.add(weekday.getDayValue());
            }
            json.add("weekdays", weekdays);
            array.add(json);
        }
        JsonObject args = new JsonObject();
        args.add("time_tasks", array);
        return send(deviceId, "CONTROL_", args);
    }

    private Observable<List<TimeTask>> send(String deviceId, String prefix, JsonObject args) {
        // The command name is prefix plus suffix, so "CONTROL_" on a smart socket becomes
        // "CONTROL_SMARTSOCKET_DEFINITE_TIME".
        String suffix = cmdSuffix(DeviceCache.getInstance().getDevice(deviceId));
        if (suffix == null) {
            // The failure reaches the subscriber as an error event instead of being thrown to the
            // caller.
            return Observable.error(new IllegalArgumentException("no timed tasks on " + deviceId));
        }
        return Velravik.get().getIotDeviceService().sendIotDeviceCmd(1, deviceId, prefix + suffix, args)
                .map(new Func1<IotDeviceCmdResult, List<TimeTask>>() {
                    @Override
                    public List<TimeTask> call(IotDeviceCmdResult result) {
                        return toTasks(result.getBody());
                    }
                });
    }

    private static String cmdSuffix(Device device) {
        if (device == null) {
            return null;
        }
        List<ProductType> types = device.getProductTypes();
        // The checks run in order, so a device that lists both socket and switch types uses the
        // socket command.
        if (types.contains(ProductType.SMART_SOCKET)) {
            return "SMARTSOCKET_DEFINITE_TIME";
        } else if (types.contains(ProductType.SMART_SWITCH)) {
            return "SMARTSWITCH_DEFINITE_TIME";
        } else if (types.contains(ProductType.TEMPERATURE_CONTROL)) {
            return "TEMPERATURE_DEFINITE_TIME";
        }
        return null;
    }

    private static List<TimeTask> toTasks(JsonObject body) {
        List<TimeTask> tasks = new ArrayList<>();
        // A missing or non-array "time_tasks" yields an empty list, so such a reply looks the same
        // as a device with no tasks.
        if (body == null || !body.has("time_tasks") || !body.get("time_tasks").isJsonArray()) {
            return tasks;
        }
        for (JsonElement element : body.getAsJsonArray("time_tasks")) {
            // An element that is not an object throws here, and map turns that into an error of
            // the returned Observable.
            JsonObject json = element.getAsJsonObject();
            TimeTask task = new TimeTask();
            // A missing "enable" counts as enabled, while a missing "action" counts as off and a
            // missing "minutes" as 0.
            task.setEnable(!json.has("enable") || json.get("enable").getAsBoolean());
            task.setSwitchOn(json.has("action") && "ON".equals(json.get("action").getAsString()));
            task.setMinutesOfDay(json.has("minutes") ? json.get("minutes").getAsInt() : 0);
            List<Weekday> weekdays = new ArrayList<>();
            if (json.has("weekdays")) {
                for (JsonElement day : json.getAsJsonArray("weekdays")) {
                    Weekday weekday = Weekday.getWeekday(day.getAsInt());
                    // Numbers that getWeekday maps to null are skipped, and the rest of the task
                    // is kept.
                    if (weekday != null) {
                        weekdays.add(weekday);
                    }
                }
            }
            task.setWeekdays(weekdays);
            tasks.add(task);
        }
        return tasks;
    }
}
