/*
 * Turns typed requests into named device commands and turns the replies back into typed responses.
 * Each command method pairs a wire command name with a response class and hands both to send. Send
 * defers execute until subscription. Execute serializes the request with Gson and calls
 * DeviceLink.request. It then reads the reply's code, records the device as online or offline in
 * StateMonitor, and either throws PlatformApiError or parses the body. closeConn and the LAN
 * search go to DeviceLink directly, and search events go to the SearchDispatcher given at
 * construction. PresetPoint reaches send through the one Command that holds it.
 */
package com.velravik.sdk.device;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.bean.LocalDevice;
import com.velravik.sdk.device.dispatcher.SearchDispatcher;
import com.velravik.sdk.device.helper.StateMonitor;
import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.sdk.device.link.LanSearchListener;
import com.velravik.sdk.device.link.LinkError;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetAlarmRequest;
import com.velravik.sdk.device.service.request.GetBaseInfoRequest;
import com.velravik.sdk.device.service.request.GetBatteryRequest;
import com.velravik.sdk.device.service.request.GetFlipRequest;
import com.velravik.sdk.device.service.request.GetFloodLightConfigureRequest;
import com.velravik.sdk.device.service.request.GetFloodLightRequest;
import com.velravik.sdk.device.service.request.GetLayoutRequest;
import com.velravik.sdk.device.service.request.GetMotionTrackStatusRequest;
import com.velravik.sdk.device.service.request.GetNetInfoRequest;
import com.velravik.sdk.device.service.request.GetPowerFreqRequest;
import com.velravik.sdk.device.service.request.GetRecordPeriodRequest;
import com.velravik.sdk.device.service.request.GetSdcStatusRequest;
import com.velravik.sdk.device.service.request.GetLedStatusRequest;
import com.velravik.sdk.device.service.request.GetPushDurationRequest;
import com.velravik.sdk.device.service.request.GetSafeGuardRequest;
import com.velravik.sdk.device.service.request.GetVoiceWarnStatusRequest;
import com.velravik.sdk.device.service.request.SetLedStatusRequest;
import com.velravik.sdk.device.service.request.SetPushDurationRequest;
import com.velravik.sdk.device.service.request.SetSafeGuardRequest;
import com.velravik.sdk.device.service.request.SetVoiceWarnStatusRequest;
import com.velravik.sdk.device.service.request.ResetDefaultRequest;
import com.velravik.sdk.device.service.request.GetTimeRequest;
import com.velravik.sdk.device.service.request.GetWifiApRequest;
import com.velravik.sdk.device.service.request.GetWifiRequest;
import com.velravik.sdk.device.service.request.PtzCtrlRequest;
import com.velravik.sdk.device.service.request.RecordListRequest;
import com.velravik.sdk.device.service.request.SdFormatRequest;
import com.velravik.sdk.device.service.request.SetAlarmRequest;
import com.velravik.sdk.device.service.request.SetFlipRequest;
import com.velravik.sdk.device.service.request.SetFloodLightConfigureRequest;
import com.velravik.sdk.device.service.request.SetFloodLightRequest;
import com.velravik.sdk.device.service.request.SetMotionTrackStatusRequest;
import com.velravik.sdk.device.service.request.SetNetInfoRequest;
import com.velravik.sdk.device.service.request.SetPowerFreqRequest;
import com.velravik.sdk.device.service.request.SetTimeRequest;
import com.velravik.sdk.device.service.request.SetVideoRequest;
import com.velravik.sdk.device.service.request.SetWifiRequest;
import com.velravik.sdk.device.service.request.StartVideoRequest;
import com.velravik.sdk.device.service.response.EapilGetTemplateHandler;
import com.velravik.sdk.device.service.response.GetAlarmResponse;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;
import com.velravik.sdk.device.service.response.GetBatteryResponse;
import com.velravik.sdk.device.service.response.GetConnecitonInfoResponse;
import com.velravik.sdk.device.service.response.GetFlipResponse;
import com.velravik.sdk.device.service.response.GetFloodLightConfigureResponse;
import com.velravik.sdk.device.service.response.GetFloodLightResponse;
import com.velravik.sdk.device.service.response.GetLayoutResponse;
import com.velravik.sdk.device.service.response.GetMotionTrackStatusResponse;
import com.velravik.sdk.device.service.response.GetNetInfoResponse;
import com.velravik.sdk.device.service.response.GetPowerFreqResponse;
import com.velravik.sdk.device.service.response.GetRecordPeriodResponse;
import com.velravik.sdk.device.service.response.GetSdcStatusResponse;
import com.velravik.sdk.device.service.response.GetLedStatusResponse;
import com.velravik.sdk.device.service.response.GetPushDurationResponse;
import com.velravik.sdk.device.service.response.GetSafeGuardResponse;
import com.velravik.sdk.device.service.response.GetVoiceWarnStatusResponse;
import com.velravik.sdk.device.service.response.GetTimeResponse;
import com.velravik.sdk.device.service.response.GetWifiApResponse;
import com.velravik.sdk.device.service.response.GetWifiResponse;
import com.velravik.sdk.device.service.response.RecordListResponse;
import com.velravik.sdk.device.service.response.SetVideoResponse;
import com.velravik.sdk.errorcode.ErrorCodeUtil;
import com.velravik.sdk.throwable.PlatformApiError;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The commands of a device. Each goes over the device link when the returned Observable is
 * subscribed, on the subscribing thread, and ends in its reply or in a {@link PlatformApiError}
 * with the device's error code.
 */
public class Command {
    /**
     * One Gson instance serializes every request and parses every reply body. Gson instances keep
     * no per-call state, so concurrent commands can share it across threads.
     */
    private final Gson gson = new Gson();
    /**
     * Receives the LAN search events; only the two search methods use it.
     */
    private final SearchDispatcher searchDispatcher;
    /**
     * Built with this instance while the fields are still being set. PresetPoint's constructor
     * only stores the reference and calls send later, once construction has finished.
     */
    private final PresetPoint presetPoint = new PresetPoint(this);

    /**
     * Package-private; SdkManager creates it with its callback dispatcher's search dispatcher, the
     * one apps register their search callback on.
     */
    Command(SearchDispatcher searchDispatcher) {
        this.searchDispatcher = searchDispatcher;
    }

    /**
     * Returns the same PresetPoint on every call; its commands run through this instance's send.
     */
    public PresetPoint presetPoint() {
        return presetPoint;
    }

    /**
     * The reply is parsed only into the base fields, so success shows as one item followed by
     * completion, with no error.
     */
    public Observable<BaseCmdResponse> startVideo(CmdDeviceInfo info, StartVideoRequest request) {
        return send(info, "StartVideo", request, BaseCmdResponse.class);
    }

    /**
     * Unlike startVideo, the body is parsed into SetVideoResponse, and Gson fills its extra fields
     * from the body.
     */
    public Observable<SetVideoResponse> setVideo(CmdDeviceInfo info, SetVideoRequest request) {
        return send(info, "SetVideo", request, SetVideoResponse.class);
    }

    /**
     * Each subscription sends one PtzCtrl command; to repeat a movement, subscribe again to the
     * returned Observable or call again.
     */
    public Observable<BaseCmdResponse> ptzCtrl(CmdDeviceInfo info, PtzCtrlRequest request) {
        return send(info, "PtzCtrl", request, BaseCmdResponse.class);
    }

    public Observable<GetFlipResponse> getFlip(CmdDeviceInfo info, GetFlipRequest request) {
        return send(info, "GetFlip", request, GetFlipResponse.class);
    }

    /**
     * The set commands only return the base reply, so the new value is not echoed; getFlip reads
     * it back.
     */
    public Observable<BaseCmdResponse> setFlip(CmdDeviceInfo info, SetFlipRequest request) {
        return send(info, "SetFlip", request, BaseCmdResponse.class);
    }

    public Observable<GetTimeResponse> getTime(CmdDeviceInfo info, GetTimeRequest request) {
        return send(info, "GetTime", request, GetTimeResponse.class);
    }

    public Observable<BaseCmdResponse> setTime(CmdDeviceInfo info, SetTimeRequest request) {
        return send(info, "SetTime", request, BaseCmdResponse.class);
    }

    public Observable<GetNetInfoResponse> getNetInfo(CmdDeviceInfo info, GetNetInfoRequest request) {
        return send(info, "GetNetInfo", request, GetNetInfoResponse.class);
    }

    /**
     * Like every set command here, only the device's code decides success, and no setting comes
     * back in the reply.
     */
    public Observable<BaseCmdResponse> setNetInfo(CmdDeviceInfo info, SetNetInfoRequest request) {
        return send(info, "SetNetInfo", request, BaseCmdResponse.class);
    }

    public Observable<GetWifiResponse> getWifi(CmdDeviceInfo info, GetWifiRequest request) {
        return send(info, "GetWifi", request, GetWifiResponse.class);
    }

    /**
     * GetWifiAp is its own wire command with its own reply type, separate from GetWifi.
     */
    public Observable<GetWifiApResponse> getWifiAp(CmdDeviceInfo info, GetWifiApRequest request) {
        return send(info, "GetWifiAp", request, GetWifiApResponse.class);
    }

    public Observable<BaseCmdResponse> setWifi(CmdDeviceInfo info, SetWifiRequest request) {
        return send(info, "SetWifi", request, BaseCmdResponse.class);
    }

    /**
     * The wire name is GetFloodLight; the "Status" in the method name is not sent.
     */
    public Observable<GetFloodLightResponse> getFloodLightStatus(CmdDeviceInfo info, GetFloodLightRequest request) {
        return send(info, "GetFloodLight", request, GetFloodLightResponse.class);
    }

    /**
     * Sends SetFloodLight on the wire; the reply carries only the base fields.
     */
    public Observable<BaseCmdResponse> setFloodLightStatus(CmdDeviceInfo info, SetFloodLightRequest request) {
        return send(info, "SetFloodLight", request, BaseCmdResponse.class);
    }

    public Observable<GetFloodLightConfigureResponse> getFloodLightConfigure(CmdDeviceInfo info,
                                                                             GetFloodLightConfigureRequest request) {
        return send(info, "GetFloodLightConfigure", request, GetFloodLightConfigureResponse.class);
    }

    public Observable<BaseCmdResponse> setFloodLightConfigure(CmdDeviceInfo info,
                                                              SetFloodLightConfigureRequest request) {
        return send(info, "SetFloodLightConfigure", request, BaseCmdResponse.class);
    }

    public Observable<GetAlarmResponse> getAlarm(CmdDeviceInfo info, GetAlarmRequest request) {
        return send(info, "GetAlarm", request, GetAlarmResponse.class);
    }

    public Observable<BaseCmdResponse> setAlarm(CmdDeviceInfo info, SetAlarmRequest request) {
        return send(info, "SetAlarm", request, BaseCmdResponse.class);
    }

    public Observable<GetMotionTrackStatusResponse> getMotionTrackStatus(CmdDeviceInfo info,
                                                                         GetMotionTrackStatusRequest request) {
        return send(info, "GetMotionTrackStatus", request, GetMotionTrackStatusResponse.class);
    }

    public Observable<BaseCmdResponse> setMotionTrackStatus(CmdDeviceInfo info, SetMotionTrackStatusRequest request) {
        return send(info, "SetMotionTrackStatus", request, BaseCmdResponse.class);
    }

    public Observable<GetPowerFreqResponse> getPowerFreq(CmdDeviceInfo info, GetPowerFreqRequest request) {
        return send(info, "GetPowerFreq", request, GetPowerFreqResponse.class);
    }

    public Observable<BaseCmdResponse> setPowerFreq(CmdDeviceInfo info, SetPowerFreqRequest request) {
        return send(info, "SetPowerFreq", request, BaseCmdResponse.class);
    }

    public Observable<GetBatteryResponse> getBattery(CmdDeviceInfo info, GetBatteryRequest request) {
        return send(info, "GetBattery", request, GetBatteryResponse.class);
    }

    public Observable<GetBaseInfoResponse> getBaseInfo(CmdDeviceInfo info, GetBaseInfoRequest request) {
        return send(info, "GetBaseInfo", request, GetBaseInfoResponse.class);
    }

    /**
     * Takes no request: send gets null, and execute then sends the empty object {} as the body.
     */
    public Observable<GetConnecitonInfoResponse> getConnectionInfo(CmdDeviceInfo info) {
        return send(info, "GetConnectionInfo", null, GetConnecitonInfoResponse.class);
    }

    public Observable<GetLayoutResponse> getLayout(CmdDeviceInfo info, GetLayoutRequest request) {
        return send(info, "GetLayout", request, GetLayoutResponse.class);
    }

    /**
     * The whole list arrives in one reply, parsed at once into RecordListResponse.
     */
    public Observable<RecordListResponse> recordList(CmdDeviceInfo info, RecordListRequest request) {
        return send(info, "RecordList", request, RecordListResponse.class);
    }

    public Observable<GetRecordPeriodResponse> getRecordPeriod(CmdDeviceInfo info, GetRecordPeriodRequest request) {
        return send(info, "GetRecordPeriod", request, GetRecordPeriodResponse.class);
    }

    /**
     * Completes once the device answers with code OK; a non-OK code arrives as onError like any
     * other command.
     */
    public Observable<BaseCmdResponse> sdFormat(CmdDeviceInfo info, SdFormatRequest request) {
        return send(info, "SdFormat", request, BaseCmdResponse.class);
    }

    public Observable<GetSdcStatusResponse> getSdcStatus(CmdDeviceInfo info, GetSdcStatusRequest request) {
        return send(info, "GetSdcStatus", request, GetSdcStatusResponse.class);
    }

    /** A channel's guard (arming) state and plans (safeguard settings). */
    public Observable<GetSafeGuardResponse> getSafeGuard(CmdDeviceInfo info, GetSafeGuardRequest request) {
        return send(info, "GetSafeGuard", request, GetSafeGuardResponse.class);
    }

    public Observable<BaseCmdResponse> setSafeGuard(CmdDeviceInfo info, SetSafeGuardRequest request) {
        // The reply confirms the change only; getSafeGuard reads the stored state back.
        return send(info, "SetSafeGuard", request, BaseCmdResponse.class);
    }

    /** Seconds between two alarm pushes. */
    public Observable<GetPushDurationResponse> getPushDuration(CmdDeviceInfo info, GetPushDurationRequest request) {
        return send(info, "GetPushDuration", request, GetPushDurationResponse.class);
    }

    public Observable<BaseCmdResponse> setPushDuration(CmdDeviceInfo info, SetPushDurationRequest request) {
        // Gets a base reply only; getPushDuration reads the value back.
        return send(info, "SetPushDuration", request, BaseCmdResponse.class);
    }

    /** The indicator LED, 1 on / 0 off. */
    public Observable<GetLedStatusResponse> getLedStatus(CmdDeviceInfo info, GetLedStatusRequest request) {
        return send(info, "GetLedStatus", request, GetLedStatusResponse.class);
    }

    public Observable<BaseCmdResponse> setLedStatus(CmdDeviceInfo info, SetLedStatusRequest request) {
        // Gets a base reply only; getLedStatus reads the state back.
        return send(info, "SetLedStatus", request, BaseCmdResponse.class);
    }

    /** The warning tone, 1 on / 0 off. */
    public Observable<GetVoiceWarnStatusResponse> getVoiceWarnStatus(CmdDeviceInfo info, GetVoiceWarnStatusRequest request) {
        return send(info, "GetVoiceWarnStatus", request, GetVoiceWarnStatusResponse.class);
    }

    public Observable<BaseCmdResponse> setVoiceWarnStatus(CmdDeviceInfo info, SetVoiceWarnStatusRequest request) {
        // Gets a base reply only; getVoiceWarnStatus reads the state back.
        return send(info, "SetVoiceWarnStatus", request, BaseCmdResponse.class);
    }

    /** Back to the factory settings: every stored setting, preset and PTZ position is dropped. */
    public Observable<BaseCmdResponse> resetDefault(CmdDeviceInfo info, ResetDefaultRequest request) {
        return send(info, "ResetDefault", request, BaseCmdResponse.class);
    }

    /**
     * Asks a panoramic camera for its lens template on an I/O thread; the handler is called there.
     */
    public void getEapilTemplate(CmdDeviceInfo info, final EapilGetTemplateHandler handler) {
        // Unlike the other commands, this one subscribes itself. subscribeOn moves the whole
        // request, Gson work included, onto an I/O thread. The Subscription is not kept, so the
        // request cannot be cancelled once started.
        send(info, "GetEapilTemplate", null, EapilTemplate.class)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<EapilTemplate>() {
                    @Override
                    public void call(EapilTemplate reply) {
                        // Gson fills euid and template from the body keys of the same names; a key
                        // the body lacks reaches the handler as null.
                        handler.onGetTemplateSucceed(reply.euid, reply.template);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A PlatformApiError passes its own code. Any other Throwable, such as a
                        // Gson parse failure, is reported as ERROR_EMPTY_RESPONSE.
                        handler.onGetTemplateFailed(throwable instanceof PlatformApiError
                                ? ((PlatformApiError) throwable).getPlatformErrorCode()
                                : ErrorCodeUtil.ERROR_EMPTY_RESPONSE);
                    }
                });
    }

    /** Closes the link to a device; the next command opens it again. */
    public Observable<BaseCmdResponse> closeConn(final CmdDeviceInfo info) {
        // Deferred like send: nothing closes until subscription, and each subscription disconnects
        // again. It bypasses execute, so it sends no command and no device code can fail it.
        return Observable.fromCallable(new Callable<BaseCmdResponse>() {
            @Override
            public BaseCmdResponse call() {
                // Disconnects first and then records the device as offline, so StateMonitor agrees
                // with the closed link before the item is emitted.
                DeviceLink.get().disconnect(info.getDevice_id());
                StateMonitor.getInstance().update(info.getDevice_id(), false);
                // An empty base reply just signals completion; none of its fields come from the
                // device.
                return new BaseCmdResponse();
            }
        });
    }

    /**
     * Starts looking for devices on the LAN; what is found goes to the callback registered with
     * {@code cbDispatcher().searchDispatcher()}.
     */
    public void startSearchLocalDevice() {
        // Announced before the search starts, so the dispatcher sees onSearchStarted even when
        // startLanSearch then fails and onSearchError follows.
        searchDispatcher.onSearchStarted();
        int code = DeviceLink.get().startLanSearch(new LanSearchListener() {
            @Override
            public void onFound(String deviceId, String ip) {
                // Each report is wrapped as a LocalDevice with the id and IP the link gives. This
                // code passes every report on as it comes.
                searchDispatcher.onDeviceFound(new LocalDevice(deviceId, ip));
            }
        });
        // Any code other than OK becomes onSearchError alone; the code itself is not passed to the
        // dispatcher.
        if (code != LinkError.OK) {
            searchDispatcher.onSearchError();
        }
    }

    public void stopSearchLocalDevice() {
        // Only stops the link's search; the dispatcher gets no call here.
        DeviceLink.get().stopLanSearch();
    }

    <T extends BaseCmdResponse> Observable<T> send(final CmdDeviceInfo info, final String cmd, final Object request,
                                                   final Class<T> responseType) {
        // fromCallable runs execute once per subscription on the subscribing thread. The returned
        // value becomes the single item, and any exception thrown by execute, PlatformApiError
        // included, becomes onError. Package-private so PresetPoint can reuse it.
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() {
                return execute(info, cmd, request, responseType);
            }
        });
    }

    private <T extends BaseCmdResponse> T execute(CmdDeviceInfo info, String cmd, Object request,
                                                  Class<T> responseType) {
        // A null request sends the empty JSON object; for example, getConnectionInfo and
        // getEapilTemplate send {}.
        String body = request == null ? "{}" : gson.toJson(request);
        // A missing device type goes to the link as 0; otherwise its enum's number is sent.
        int deviceType = info.getDevice_type() == null ? 0 : info.getDevice_type().getNum();
        // The link returns the reply as text, so the subscribing thread waits until the device
        // answers or the link gives up.
        String reply = DeviceLink.get().request(info.getDevice_id(), deviceType, info.getDevice_name(),
                info.getDevice_pass(), cmd, body);
        // The reply must be a JSON object with an integer code field. Text that is not JSON makes
        // JsonParser throw Gson's own exception rather than PlatformApiError.
        JsonObject json = JsonParser.parseString(reply).getAsJsonObject();
        int code = json.get("code").getAsInt();
        // Online state is recorded before the code is checked, so it is updated even when the
        // command then fails. OFFLINE marks the device offline, AUTH leaves the recorded state as
        // it was, and any other code, OK or a device error, marks it online.
        if (code == LinkError.OFFLINE) {
            StateMonitor.getInstance().update(info.getDevice_id(), false);
        } else if (code != LinkError.AUTH) {
            StateMonitor.getInstance().update(info.getDevice_id(), true);
        }
        if (code != LinkError.OK) {
            // msg is optional, and describe uses it only when the SDK has no text of its own for
            // the code.
            String message = json.has("msg") ? json.get("msg").getAsString() : null;
            throw new PlatformApiError(code, describe(code, message));
        }
        // A reply with code OK but no body key fails with ERROR_EMPTY_RESPONSE and the SDK's text
        // for that code.
        if (!json.has("body")) {
            throw new PlatformApiError(ErrorCodeUtil.ERROR_EMPTY_RESPONSE,
                    ErrorCodeUtil.getPlatformErrorCodeDescription(context(), ErrorCodeUtil.ERROR_EMPTY_RESPONSE));
        }
        // Gson maps the body onto responseType by field name: fields the body lacks keep their
        // defaults, and keys the type lacks are ignored.
        return gson.fromJson(json.get("body"), responseType);
    }

    /** The SDK's text for a device code, else the device's own message. */
    private static String describe(int code, String message) {
        // Example: for code 7 with no SDK text and msg "busy", the result is "busy"; with no msg
        // either, it is "Error code 7".
        String description = ErrorCodeUtil.getDeviceErrorCodeDescription(context(), code);
        if (!TextUtils.isEmpty(description)) {
            return description;
        }
        return TextUtils.isEmpty(message) ? "Error code " + code : message;
    }

    private static Context context() {
        // Reads the app Context from the Velravik builder on each call; only the error paths here
        // need it.
        return Velravik.get().getBuilder().getContext();
    }

    /**
     * Reply type used only by getEapilTemplate; extending BaseCmdResponse lets it meet send's type
     * bound.
     */
    private static class EapilTemplate extends BaseCmdResponse {
        String euid;
        String template;
    }
}
