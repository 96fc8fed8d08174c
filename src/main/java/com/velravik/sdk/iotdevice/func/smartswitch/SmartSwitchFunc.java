/*
 * Sends the switch's commands through BaseFunc.send and maps each answer body inside an RxJava
 * map. The on/off query and the power command both pass the body to saveItems, which reads the
 * per-item states with itemsStatus, writes them and their chiefStatus onto the device's extend
 * data, and returns the same list for the result. The product config is parsed with Gson. The
 * stored data changes only when a subscriber receives an answer.
 */
package com.velravik.sdk.iotdevice.func.smartswitch;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.smartswitch.entity.SwitchProductConfig;
import com.velravik.sdk.iotdevice.func.smartswitch.result.ControlSwitchPowerResult;
import com.velravik.sdk.iotdevice.func.smartswitch.result.ObtainSwitchOnOffStatusResult;
import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.DeviceExtendData;
import com.velravik.sdk.platform.entity.device.extend.SwitchExtendData;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The smart switch: its items are its switches (gangs), numbered from 1. Each answer is also
 * written into the device's SwitchExtendData.
 */
public class SmartSwitchFunc extends BaseFunc {
    private static final String OBTAIN_POWER = "OBTAIN_SMARTSWITCH_POWER";
    private static final String CONTROL_POWER = "CONTROL_SMARTSWITCH_POWER";
    private static final String OBTAIN_CONFIG = "OBTAIN_SMARTSWITCH_CONFIG";
    private static final String CONTROL_TIME_TASK = "CONTROL_SMARTSWITCH_DEFINITE_TIME";

    public SmartSwitchFunc() {
        super(new String[]{OBTAIN_POWER, CONTROL_POWER, OBTAIN_CONFIG, CONTROL_TIME_TASK}, ProductType.SMART_SWITCH);
    }

    public Observable<ObtainSwitchOnOffStatusResult> obtainSwitchOnOffStatus(int requestId) {
        return send(requestId, OBTAIN_POWER, new JsonObject())
                .map(new Func1<JsonObject, ObtainSwitchOnOffStatusResult>() {
                    @Override
                    public ObtainSwitchOnOffStatusResult call(JsonObject body) {
                        List<PowerStatus> items = saveItems(body);
                        return new ObtainSwitchOnOffStatusResult(chiefStatus(items), items);
                    }
                });
    }

    /**
     * @param index the item to switch, from 1; 0 switches all of them
     */
    public Observable<ControlSwitchPowerResult> controlSwitchPower(int requestId, int index, PowerStatus powerStatus) {
        // index and powerStatus are used only by powerArgs, outside the anonymous Func1, so unlike
        // the socket's version they need not be declared final.
        return send(requestId, CONTROL_POWER, powerArgs(index, powerStatus))
                .map(new Func1<JsonObject, ControlSwitchPowerResult>() {
                    @Override
                    public ControlSwitchPowerResult call(JsonObject body) {
                        List<PowerStatus> items = saveItems(body);
                        // The result carries no success flag, so whether the switch took the
                        // command must be read from the reported items, which can differ from the
                        // asked index and state.
                        return new ControlSwitchPowerResult(chiefStatus(items), items);
                    }
                });
    }

    public Observable<SwitchProductConfig> obtainSwitchProductConfig(int requestId) {
        return send(requestId, OBTAIN_CONFIG, new JsonObject())
                .map(new Func1<JsonObject, SwitchProductConfig>() {
                    @Override
                    public SwitchProductConfig call(JsonObject body) {
                        // Gson matches the key switch_number to the field of the same name; a
                        // missing key leaves it at 0.
                        return new Gson().fromJson(field(body, "config"), SwitchProductConfig.class);
                    }
                });
    }

    /**
     * The states are parsed before the device is touched, so a failed parse leaves the stored data
     * unchanged.
     */
    private List<PowerStatus> saveItems(JsonObject body) {
        List<PowerStatus> items = itemsStatus(body);
        Device device = getDevice();
        DeviceExtendData data = device.getExtendData();
        SwitchExtendData switchData;
        // Null extend data also fails instanceof, so a device without data, or with another kind,
        // gets a new SwitchExtendData.
        if (data instanceof SwitchExtendData) {
            switchData = (SwitchExtendData) data;
        } else {
            switchData = new SwitchExtendData();
            device.setExtendData(switchData);
        }
        switchData.setItemsPowerStatuses(items);
        switchData.setChiefPowerStatus(chiefStatus(items));
        return items;
    }
}
