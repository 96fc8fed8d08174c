/*
 * Sends the socket's commands through BaseFunc.send and maps each answer body inside an RxJava
 * map. The power query and the power command both go through saveItems, which reads the per-item
 * states with itemsStatus, stores them together with their chiefStatus on the device's extend
 * data, and returns the list the result then carries. The product config is parsed with Gson. The
 * stored copy changes only when a subscriber receives an answer.
 */
package com.velravik.sdk.iotdevice.func.smartsocket;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.smartsocket.entity.SocketProductConfig;
import com.velravik.sdk.iotdevice.func.smartsocket.result.ControlSocketPowerResult;
import com.velravik.sdk.iotdevice.func.smartsocket.result.ObtainSocketOnOffStatusResult;
import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.DeviceExtendData;
import com.velravik.sdk.platform.entity.device.extend.SocketExtendData;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The smart socket: its items are the mains jacks, then the USB ports, numbered from 1. Each
 * answer is also written into the device's SocketExtendData.
 */
public class SmartSocketFunc extends BaseFunc {
    private static final String OBTAIN_POWER = "OBTAIN_SMARTSOCKET_POWER";
    private static final String CONTROL_POWER = "CONTROL_SMARTSOCKET_POWER";
    private static final String OBTAIN_CONFIG = "OBTAIN_SMARTSOCKET_CONFIG";
    private static final String CONTROL_TIME_TASK = "CONTROL_SMARTSOCKET_DEFINITE_TIME";

    public SmartSocketFunc() {
        super(new String[]{OBTAIN_POWER, CONTROL_POWER, OBTAIN_CONFIG, CONTROL_TIME_TASK}, ProductType.SMART_SOCKET);
    }

    public Observable<ObtainSocketOnOffStatusResult> obtainSocketOnOffStatus(int requestId) {
        return send(requestId, OBTAIN_POWER, new JsonObject())
                .map(new Func1<JsonObject, ObtainSocketOnOffStatusResult>() {
                    @Override
                    public ObtainSocketOnOffStatusResult call(JsonObject body) {
                        List<PowerStatus> items = saveItems(body);
                        return new ObtainSocketOnOffStatusResult(chiefStatus(items), items);
                    }
                });
    }

    /**
     * @param index the item to switch, from 1; 0 switches the whole socket
     */
    public Observable<ControlSocketPowerResult> controlSocketPower(int requestId, final int index,
                                                                   final PowerStatus powerStatus) {
        // index and powerStatus are final because the anonymous Func1 below reads them once the
        // answer arrives; powerArgs builds the request from the same two values.
        return send(requestId, CONTROL_POWER, powerArgs(index, powerStatus))
                .map(new Func1<JsonObject, ControlSocketPowerResult>() {
                    @Override
                    public ControlSocketPowerResult call(JsonObject body) {
                        List<PowerStatus> items = saveItems(body);
                        // itemsIn works out success by comparing the states the socket reports
                        // with the asked index and state, since no result code is read from the
                        // body; chiefStatus is computed again from the list saveItems stored.
                        return new ControlSocketPowerResult(itemsIn(items, index, powerStatus), chiefStatus(items), items);
                    }
                });
    }

    public Observable<SocketProductConfig> obtainSocketProductConfig(int requestId) {
        return send(requestId, OBTAIN_CONFIG, new JsonObject())
                .map(new Func1<JsonObject, SocketProductConfig>() {
                    @Override
                    public SocketProductConfig call(JsonObject body) {
                        return new Gson().fromJson(field(body, "config"), SocketProductConfig.class);
                    }
                });
    }

    /**
     * The item list is read before the device is touched, so a body that fails to parse leaves the
     * stored data as it was.
     */
    private List<PowerStatus> saveItems(JsonObject body) {
        List<PowerStatus> items = itemsStatus(body);
        Device device = getDevice();
        DeviceExtendData data = device.getExtendData();
        SocketExtendData socketData;
        // instanceof is false for null too, so extend data that is missing or of another kind is
        // replaced by a new SocketExtendData.
        if (data instanceof SocketExtendData) {
            socketData = (SocketExtendData) data;
        } else {
            socketData = new SocketExtendData();
            device.setExtendData(socketData);
        }
        socketData.setItemsPowerStatuses(items);
        socketData.setChiefPowerStatus(chiefStatus(items));
        return items;
    }
}
