/*
 * Preset-point commands that all run through Command's send. Each behaves like Command's own
 * commands: it is deferred until subscription, marks the device online or offline, and fails with
 * PlatformApiError on a non-OK code.
 */
package com.velravik.sdk.device;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.CallPSPRequest;
import com.velravik.sdk.device.service.request.GetPSPRequest;
import com.velravik.sdk.device.service.request.GetPspImageRequest;
import com.velravik.sdk.device.service.request.SetPSPRequest;
import com.velravik.sdk.device.service.response.GetPSPResponse;
import com.velravik.sdk.device.service.response.GetPspImageResponse;

import rx.Observable;

/**
 * The preset-point commands of a PTZ camera (at most six points a channel).
 */
public class PresetPoint {
    private final Command command;

    PresetPoint(Command command) {
        this.command = command;
    }

    /**
     * The body is parsed into GetPSPResponse by field name, as with every reply.
     */
    public Observable<GetPSPResponse> getPSP(CmdDeviceInfo info, GetPSPRequest request) {
        return command.send(info, "GetPSP", request, GetPSPResponse.class);
    }

    public Observable<BaseCmdResponse> setPSP(CmdDeviceInfo info, SetPSPRequest request) {
        return command.send(info, "SetPSP", request, BaseCmdResponse.class);
    }

    /**
     * Only the wire name differs from setPSP; both confirm with the base reply alone.
     */
    public Observable<BaseCmdResponse> callPSP(CmdDeviceInfo info, CallPSPRequest request) {
        return command.send(info, "CallPSP", request, BaseCmdResponse.class);
    }

    /**
     * The reply comes back as one parsed GetPspImageResponse, with no streaming.
     */
    public Observable<GetPspImageResponse> getPspImage(CmdDeviceInfo info, GetPspImageRequest request) {
        return command.send(info, "GetPspImage", request, GetPspImageResponse.class);
    }
}
