/*
 * Sends the lock's three commands through BaseFunc.send and turns each answer body into a result
 * inside an RxJava map. obtainLockState and controlLockSwitch both hand the body to saveLockState,
 * which parses lock_state and writes it onto the device's extend data, so the stored state changes
 * only when a subscriber receives an answer. obtainLockConfig parses the config object with Gson
 * instead, and an exception thrown while mapping reaches the subscriber through onError.
 */
package com.velravik.sdk.iotdevice.func.smartlock;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.smartlock.entity.SmartLockConfig;
import com.velravik.sdk.iotdevice.func.smartlock.result.ControlLockSwitchResult;
import com.velravik.sdk.iotdevice.func.smartlock.result.ObtainLockStateResult;
import com.velravik.sdk.platform.constant.device.LockAction;
import com.velravik.sdk.platform.constant.device.LockState;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.DeviceExtendData;
import com.velravik.sdk.platform.entity.device.extend.LockExtendData;

import rx.Observable;
import rx.functions.Func1;

/**
 * The smart lock: its state, locking and unlocking with the lock's password, and its product
 * config. The state it answers with is also written into the device's LockExtendData.
 */
public class SmartLockFunc extends BaseFunc {
    private static final String OBTAIN_LOCK_STATE = "OBTAIN_LOCK_STATE";
    private static final String CONTROL_LOCK_SWITCH = "CONTROL_LOCK_SWITCH";
    private static final String OBTAIN_LOCK_CONFIG = "OBTAIN_LOCK_CONFIG";

    public SmartLockFunc() {
        super(new String[]{OBTAIN_LOCK_STATE, CONTROL_LOCK_SWITCH, OBTAIN_LOCK_CONFIG}, ProductType.SMART_LOCK);
    }

    public Observable<ObtainLockStateResult> obtainLockState(int requestId) {
        return send(requestId, OBTAIN_LOCK_STATE, new JsonObject())
                .map(new Func1<JsonObject, ObtainLockStateResult>() {
                    @Override
                    public ObtainLockStateResult call(JsonObject body) {
                        return new ObtainLockStateResult(saveLockState(body));
                    }
                });
    }

    /**
     * The result code says whether the lock took the command: 0 it did, 1 the password is wrong,
     * 3 the lock is abnormal.
     */
    public Observable<ControlLockSwitchResult> controlLockSwitch(int requestId, LockAction action, String password) {
        JsonObject args = new JsonObject();
        // A null action throws NullPointerException straight from this method, before any command
        // is sent; otherwise the action travels as its name() text.
        args.addProperty("action", action.name());
        args.addProperty("password", password);
        return send(requestId, CONTROL_LOCK_SWITCH, args)
                .map(new Func1<JsonObject, ControlLockSwitchResult>() {
                    @Override
                    public ControlLockSwitchResult call(JsonObject body) {
                        // Arguments are evaluated left to right, so the result code is read before
                        // saveLockState runs; if that read throws, the device's stored state is
                        // left untouched.
                        return new ControlLockSwitchResult(field(body, "result").getAsInt(), saveLockState(body));
                    }
                });
    }

    public Observable<SmartLockConfig> obtainLockConfig(int requestId) {
        return send(requestId, OBTAIN_LOCK_CONFIG, new JsonObject())
                .map(new Func1<JsonObject, SmartLockConfig>() {
                    @Override
                    public SmartLockConfig call(JsonObject body) {
                        // A new Gson fills SmartLockConfig by matching JSON keys to field names,
                        // so the key must be exactly hw_feature, and an absent key leaves the list
                        // null.
                        return new Gson().fromJson(field(body, "config"), SmartLockConfig.class);
                    }
                });
    }

    /**
     * Parses the state before touching the device, so a name LockState.valueOf rejects leaves the
     * stored data as it was; the same value is returned, keeping the result and the device in
     * agreement.
     */
    private LockState saveLockState(JsonObject body) {
        LockState lockState = LockState.valueOf(field(body, "lock_state").getAsString());
        Device device = getDevice();
        DeviceExtendData data = device.getExtendData();
        LockExtendData lockData;
        // instanceof is false for null as well, so a device with no extend data, or with data of
        // another kind, gets a new LockExtendData in its place.
        if (data instanceof LockExtendData) {
            lockData = (LockExtendData) data;
        } else {
            lockData = new LockExtendData();
            device.setExtendData(lockData);
        }
        lockData.setLockState(lockState);
        return lockState;
    }
}
