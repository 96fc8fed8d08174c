package com.velravik.video.socket.model;

import com.velravik.sdk.iotdevice.func.smartsocket.entity.SocketProductConfig;
import com.velravik.sdk.iotdevice.func.smartswitch.entity.SwitchProductConfig;
import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.List;

import rx.Observable;

/**
 * A smart socket or switch: its configuration and the states of its outlets (switches), which
 * also go into the cached device.
 */
public interface SocketModel {
    /**
     * The cached device; completes empty when it is not cached.
     */
    Observable<Device> getDevice(String deviceId);

    Observable<SocketProductConfig> getSocketProductConfig(String deviceId);

    Observable<SwitchProductConfig> getSwitchProductConfig(String deviceId);

    Observable<List<PowerStatus>> getSocketSubItems(String deviceId);

    Observable<List<PowerStatus>> getSwitchSubItems(String deviceId);
}
