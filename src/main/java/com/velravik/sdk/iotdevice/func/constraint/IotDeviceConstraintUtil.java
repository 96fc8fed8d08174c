package com.velravik.sdk.iotdevice.func.constraint;

import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.platform.constant.iotdevice.SupportControlCmd;
import com.velravik.sdk.platform.result.v5.iotdevice.GetDeviceCmdArgsResult;
import com.velravik.sdk.platform.service.IotDeviceService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The commands each device supports and what they accept, asked from the platform once per
 * device and kept for the life of the process. Function objects refuse the commands a device is
 * known not to support.
 */
public class IotDeviceConstraintUtil {
    private static final int REQUEST_ID_CMD_ARGS = 0x1c0d;

    /** Device id to command name to constraint. */
    private static final Map<String, Map<String, IotDeviceConstraint>> sConstraints = new ConcurrentHashMap<>();

    private IotDeviceConstraintUtil() {
    }

    /**
     * The device's commands that belong to the function class, with what they accept; commands
     * without a SupportControlCmd constant are left out.
     */
    public static Observable<HashMap<SupportControlCmd, IotDeviceConstraint>> getIotDeviceConstranintByFunc(
            final String deviceId, Class<? extends BaseFunc> funcClass) {
        final BaseFunc func;
        try {
            func = funcClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return Observable.error(new IllegalArgumentException(
                    funcClass.getName() + " can't be built without arguments", e));
        }
        return constraintsOf(deviceId)
                .map(new Func1<Map<String, IotDeviceConstraint>, HashMap<SupportControlCmd, IotDeviceConstraint>>() {
                    @Override
                    public HashMap<SupportControlCmd, IotDeviceConstraint> call(Map<String, IotDeviceConstraint> all) {
                        HashMap<SupportControlCmd, IotDeviceConstraint> map = new HashMap<>();
                        for (Map.Entry<String, IotDeviceConstraint> entry : all.entrySet()) {
                            SupportControlCmd cmd = GetDeviceCmdArgsResult.toSupportControlCmd(entry.getKey());
                            if (cmd != null && func.hasCmd(entry.getKey())) {
                                map.put(cmd, entry.getValue());
                            }
                        }
                        return map;
                    }
                });
    }

    /**
     * @hide true when the device's commands are known and the command is not among them
     */
    public static boolean isKnownUnsupported(String deviceId, String cmd) {
        Map<String, IotDeviceConstraint> known = sConstraints.get(deviceId);
        return known != null && !known.containsKey(cmd);
    }

    /** All of the device's commands by name, from memory or from the platform. */
    private static Observable<Map<String, IotDeviceConstraint>> constraintsOf(final String deviceId) {
        Map<String, IotDeviceConstraint> known = sConstraints.get(deviceId);
        if (known != null) {
            return Observable.just(known);
        }
        return IotDeviceService.getService()
                .getDeviceCmdArgs(REQUEST_ID_CMD_ARGS, Collections.singletonList(deviceId))
                .doOnNext(new Action1<GetDeviceCmdArgsResult>() {
                    @Override
                    public void call(GetDeviceCmdArgsResult result) {
                        sConstraints.putAll(result.getConstraints());
                    }
                })
                .map(new Func1<GetDeviceCmdArgsResult, Map<String, IotDeviceConstraint>>() {
                    @Override
                    public Map<String, IotDeviceConstraint> call(GetDeviceCmdArgsResult result) {
                        Map<String, IotDeviceConstraint> constraints = result.getConstraints().get(deviceId);
                        return constraints == null ? new HashMap<String, IotDeviceConstraint>() : constraints;
                    }
                });
    }
}
