package com.velravik.sdk.platform.service;

import com.google.gson.JsonObject;
import com.velravik.sdk.http.retrofit.PlatformApiRetrofit;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.garagedoor.GarageDoorFunc;
import com.velravik.sdk.iotdevice.func.magnet.MagnetFunc;
import com.velravik.sdk.iotdevice.func.sensorbell.SensorBellFunc;
import com.velravik.sdk.iotdevice.func.smartcurtain.SmartCurtainFunc;
import com.velravik.sdk.iotdevice.func.smartlight.SmartLightFunc;
import com.velravik.sdk.iotdevice.func.smartlock.SmartLockFunc;
import com.velravik.sdk.iotdevice.func.smartsocket.SmartSocketFunc;
import com.velravik.sdk.iotdevice.func.smartswitch.SmartSwitchFunc;
import com.velravik.sdk.platform.api.v5.IotDeviceServiceInterface;
import com.velravik.sdk.platform.constant.iotdevice.QueryArgType;
import com.velravik.sdk.platform.constant.iotdevice.SupportControlCmd;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.request.v5.iotdevice.GetDataStatisticsRequest;
import com.velravik.sdk.platform.request.v5.iotdevice.GetDeviceCmdArgsRequest;
import com.velravik.sdk.platform.request.v5.iotdevice.GetDeviceCmdRequest;
import com.velravik.sdk.platform.request.v5.iotdevice.IotDeviceCmdRequest;
import com.velravik.sdk.platform.response.iotdevice.GetDataStatisticsResponse;
import com.velravik.sdk.platform.response.iotdevice.GetDeviceCmdResponse;
import com.velravik.sdk.platform.response.v5.iotdevice.GetDeviceCmdArgsResponse;
import com.velravik.sdk.platform.response.v5.iotdevice.IotDeviceCmdResponse;
import com.velravik.sdk.platform.result.iotdevice.GetDataStatisticsResult;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceCmdResult;
import com.velravik.sdk.platform.result.v5.iotdevice.GetDeviceCmdArgsResult;
import com.velravik.sdk.platform.result.v5.iotdevice.IotDeviceCmdResult;

import java.util.List;

import rx.Observable;

/**
 * Hands out the function objects of the IoT devices and carries their commands through the
 * platform. A getter that throws {@link NotSupportFuncException} does so for a device of another
 * kind; the others hand back a function object whose calls end in that exception instead.
 */
public class IotDeviceService {
    private static volatile IotDeviceService sService;

    private IotDeviceService() {
    }

    public static IotDeviceService getService() {
        if (sService == null) {
            synchronized (IotDeviceService.class) {
                if (sService == null) {
                    sService = new IotDeviceService();
                }
            }
        }
        return sService;
    }

    public SmartLightFunc getSmartLightFunc(Device device) throws NotSupportFuncException {
        SmartLightFunc func = new SmartLightFunc();
        func.install(device);
        return func;
    }

    public SmartSocketFunc getSmartSocketFunc(Device device) throws NotSupportFuncException {
        SmartSocketFunc func = new SmartSocketFunc();
        func.install(device);
        return func;
    }

    /**
     * For a device that is not a smart switch, every call of the returned function object ends in
     * a NotSupportFuncException.
     */
    public SmartSwitchFunc getSmartSwitchFunc(Device device) {
        SmartSwitchFunc func = new SmartSwitchFunc();
        try {
            func.install(device);
        } catch (NotSupportFuncException e) {
            // left unbound: its calls report the exception
        }
        return func;
    }

    public MagnetFunc getMagnetFunc(Device device) throws NotSupportFuncException {
        MagnetFunc func = new MagnetFunc();
        func.install(device);
        return func;
    }

    public SensorBellFunc getSensorBellFunc(Device device) throws NotSupportFuncException {
        SensorBellFunc func = new SensorBellFunc();
        func.install(device);
        return func;
    }

    public SmartCurtainFunc getSmartCurtainFunc(Device device) throws NotSupportFuncException {
        SmartCurtainFunc func = new SmartCurtainFunc();
        func.install(device);
        return func;
    }

    public SmartLockFunc getSmartLockFunc(Device device) throws NotSupportFuncException {
        SmartLockFunc func = new SmartLockFunc();
        func.install(device);
        return func;
    }

    /**
     * For a device that is not a garage door, the returned function object reports every command
     * to its handler's onFailed.
     */
    public GarageDoorFunc getGarageDoorFunc(Device device) {
        GarageDoorFunc func = new GarageDoorFunc();
        try {
            func.install(device);
        } catch (NotSupportFuncException e) {
            // left unbound: its commands fail
        }
        return func;
    }

    /** Which of the SupportControlCmd commands each device supports. */
    public Observable<GetDeviceCmdResult> getDeviceCmd(int requestId, List<String> deviceIds) {
        GetDeviceCmdRequest request = new GetDeviceCmdRequest(requestId, deviceIds);
        IotDeviceServiceInterface serviceInterface = new PlatformApiRetrofit<>(IotDeviceServiceInterface.class).getRxCallService();
        Observable<GetDeviceCmdResponse> observable = serviceInterface.getDeviceCmd(request);
        return new PlatformObservableWrapper<GetDeviceCmdResponse, GetDeviceCmdResult>(observable, request, true) {
        }.get();
    }

    /**
     * @hide all the commands each device supports, with what each accepts
     */
    public Observable<GetDeviceCmdArgsResult> getDeviceCmdArgs(int requestId, List<String> deviceIds) {
        GetDeviceCmdArgsRequest request = new GetDeviceCmdArgsRequest(requestId, deviceIds);
        IotDeviceServiceInterface serviceInterface = new PlatformApiRetrofit<>(IotDeviceServiceInterface.class).getRxCallService();
        Observable<GetDeviceCmdArgsResponse> observable = serviceInterface.getDeviceCmdArgs(request);
        return new PlatformObservableWrapper<GetDeviceCmdArgsResponse, GetDeviceCmdArgsResult>(observable, request, true) {
        }.get();
    }

    /**
     * Hourly statistics of one reading (argType) that the command cmd reports, at most count
     * hours from startTime (seconds) on.
     */
    public Observable<GetDataStatisticsResult> getDataStatistics(int requestId, String deviceId, SupportControlCmd cmd,
                                                                 QueryArgType argType, long startTime, int count) {
        GetDataStatisticsRequest request = new GetDataStatisticsRequest(requestId, deviceId, cmd.name(),
                argType.name(), startTime, count);
        IotDeviceServiceInterface serviceInterface = new PlatformApiRetrofit<>(IotDeviceServiceInterface.class).getRxCallService();
        Observable<GetDataStatisticsResponse> observable = serviceInterface.getDataStatistics(request);
        return new PlatformObservableWrapper<GetDataStatisticsResponse, GetDataStatisticsResult>(observable, request, true) {
        }.get();
    }

    /**
     * @hide one command of a function object; the result holds the state the device answers with
     */
    public Observable<IotDeviceCmdResult> sendIotDeviceCmd(int requestId, String deviceId, String cmd, JsonObject args) {
        IotDeviceCmdRequest request = new IotDeviceCmdRequest(requestId, deviceId, cmd, args);
        IotDeviceServiceInterface serviceInterface = new PlatformApiRetrofit<>(IotDeviceServiceInterface.class).getRxCallService();
        Observable<IotDeviceCmdResponse> observable = serviceInterface.sendIotDeviceCmd(request);
        return new PlatformObservableWrapper<IotDeviceCmdResponse, IotDeviceCmdResult>(observable, request, true) {
        }.get();
    }
}
