/*
 * Drives a device settings screen. It loads device details, deletes the device, edits the locally
 * stored list of alarm-closed devices and checks curtains. It also reads the serial number, night
 * mode, security state and voice-assistant names, pushing each result to a SettingView on the main
 * thread. Most actions that take a device id end by passing it to SuspendManager through
 * startTime. The serial-number and night-mode reads go through a BaseFunc that installDevice
 * creates, so installDevice must run before them. Several error callbacks are empty, so a failure
 * there produces no view callback.
 */
package com.velravik.video.settings.presenter;

import android.util.Log;

import app.VelravikApplication;
import app.SuspendManager;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.device.service.request.GetAlarmRequest;
import com.velravik.sdk.device.service.response.GetAlarmResponse;
import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.base.result.ObtainNightModeSwitchResult;
import com.velravik.sdk.iotdevice.func.base.result.ObtainSnResult;
import com.velravik.sdk.iotdevice.func.hub.HubFunc;
import com.velravik.sdk.iotdevice.func.hub.result.DeleteSubDeviceResult;
import com.velravik.sdk.iotdevice.func.smartcurtain.result.ControlInitCurtainResult;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.extend.TemperatureExtendData;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceDelResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceShareDelResult;
import com.velravik.sdk.platform.service.v5.DeviceInfoService;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.preference.GlobalPrefs;
import com.velravik.video.settings.SettingView;
import com.velravik.video.settings.model.SettingModel;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SettingPresenterImpl implements SettingPresenter, SuspendManager.TimeCount {

    SettingModel model;
    SettingView view;
    /**
     * Holds the last alarm response received by loadSecurityState; it is stored only while a view
     * is attached.
     */
    GetAlarmResponse alarmInfo;
    /**
     * Set by installDevice and dereferenced by obtainSN and obtainNightMode.
     */
    private BaseFunc baseFunc;

    public SettingPresenterImpl(SettingModel model, SettingView view) {
        this.model = model;
        this.view = view;
    }

    /**
     * Builds a BaseFunc for ProductType.SYLPH and installs the given device on it. An install
     * failure is only printed; baseFunc stays assigned either way, so later reads still go through
     * it.
     */
    public void installDevice(Device device) {
        // The anonymous subclass only forwards install to super.
        baseFunc = new BaseFunc(ProductType.SYLPH) {
            @Override
            public void install(Device device) throws NotSupportFuncException {
                super.install(device);
            }
        };
        try {
            baseFunc.install(device);
        } catch (NotSupportFuncException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadData(String deviceId) {
        // Three independent requests start here and their results can arrive in any order; an
        // error from any of them is dropped without a view callback.
        model.getDevice(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Device>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Device device) {
                        if (view != null) {
                            // Only the first product type decides, so a device that lists
                            // TEMPERATURE_CONTROL later in its list gets no unit callback.
                            if (device.getProductTypes().get(0) == ProductType.TEMPERATURE_CONTROL) {
                                // The cast relies on the first-type test above.
                                final TemperatureExtendData extendData = (TemperatureExtendData) device.getExtendData();
                                if (extendData != null) {
                                    view.onGetTemperatureUnit(extendData.getUnitList(), extendData.getUnit());
                                }
                            }
                        }
                    }
                });
        model.getEnterpriseInfo(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DeviceBaseInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(DeviceBaseInfo deviceBaseInfo) {
                        if (view != null) {
                            view.onGetEnterpriseThumnail(deviceBaseInfo.getPhotoPath());
                        }
                    }
                });
        model.getHasPush(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean hasPush) {
                        if (view != null) {
                            view.onGetHasPush(hasPush);
                        }
                    }
                });
        // Runs as soon as the three requests are started, not after they finish.
        startTime(deviceId);
    }

    @Override
    public void deleteDevice(final String deviceId) {
        // Loading is shown before branching, and each completion callback below ends it with
        // onLoadFinish before it reports the outcome.
        view.onLoading();
        if (DeviceHelper.isMyDevice(DeviceCache.getInstance().getDevice(deviceId)) && !DeviceHelper.isSubDevice(DeviceCache.getInstance().getDevice(deviceId))) {//自己的主设备
            Log.e("DELETEDEVICE", "delete my device");
            // On success or failure, loading is ended first and then the outcome is reported to
            // the view.
            DeviceInfoService.getDeviceInfoService().delDevice(8912, deviceId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserDeviceDelResult>() {
                        @Override
                        public void call(UserDeviceDelResult userDeviceDelResult) {
                            if (view != null) {
                                view.onLoadFinish();
                                view.onDeviceDeleted();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            view.onLoadFinish();
                            view.onDeviceDeletedFail();
                        }
                    });
        } else if (DeviceHelper.isMyDevice(DeviceCache.getInstance().getDevice(deviceId)) && DeviceHelper.isSubDevice(DeviceCache.getInstance().getDevice(deviceId))) {//子设备
            Log.e("DELETEDEVICE", "delete my sub device");
            HubFunc hubFunc = new HubFunc();
            try {
                // The hub is found by looking up the sub-device's hub id in the same cache. If
                // install fails, the stack trace is printed and the delete request is still sent.
                hubFunc.install(DeviceCache.getInstance().getDevice(DeviceCache.getInstance().getDevice(deviceId).getHubDeviceId()));
            } catch (NotSupportFuncException e) {
                e.printStackTrace();
            }
            // Each result is logged, then handled with the same view callbacks as the main-device
            // branch.
            hubFunc.deleteSubDevice(1, deviceId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DeleteSubDeviceResult>() {
                @Override
                public void call(DeleteSubDeviceResult deleteSubDeviceResult) {
                    Log.e("DELETEDEVICE", "delete sub device deleteSubDeviceResult" + deleteSubDeviceResult.toString());
                    if (view != null) {
                        view.onLoadFinish();
                        view.onDeviceDeleted();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Log.e("DELETEDEVICE", "delete sub device throwable" + throwable.toString());
                    if (view != null) {
                        view.onLoadFinish();
                        view.onDeviceDeletedFail();
                    }
                }
            });
        } else if (!DeviceHelper.isMyDevice(DeviceCache.getInstance().getDevice(deviceId))) {
            Log.e("DELETEDEVICE", "delete share device");
            DeviceInfoService.getDeviceInfoService().delSharedDevice(1, deviceId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserDeviceShareDelResult>() {
                        @Override
                        public void call(UserDeviceShareDelResult userDeviceShareDelResult) {
                            if (view != null) {
                                view.onLoadFinish();
                                view.onDeviceDeleted();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            view.onLoadFinish();
                            view.onDeviceDeletedFail();
                        }
                    });
        }
        // Called synchronously, before any delete result arrives.
        startTime(deviceId);
    }

    @Override
    public void setAlarm(String deviceId, boolean isAlarmOpen) {
        // An id with no cached device leaves the stored list untouched, but startTime still runs.
        if (DeviceCache.getInstance().getDevice(deviceId) != null) {
            String closeAlarmDeviceIds;
            if (isAlarmOpen) {
                // The stored value is read as ids followed by a trailing separator. Its last
                // character is dropped, then only the first occurrence of deviceId is cut out and
                // "," is appended again. If the id is absent, the value is saved unchanged.
                closeAlarmDeviceIds = GlobalPrefs.getPreferences(VelravikApplication.mContext).getCloseAlarmDeviceId();
                String tempCloseAlarmDeviceIds = closeAlarmDeviceIds.substring(0, closeAlarmDeviceIds.length() - 1);
                if (tempCloseAlarmDeviceIds.contains(deviceId)) {
                    // Example: stored value "a,b," and deviceId "a". The trimmed value "a,b"
                    // contains "a" at index 0, so the result is "" + ",b" + "," = ",b,".
                    closeAlarmDeviceIds = tempCloseAlarmDeviceIds.substring(0, tempCloseAlarmDeviceIds.indexOf(deviceId)) + tempCloseAlarmDeviceIds.substring(tempCloseAlarmDeviceIds.indexOf(deviceId) + deviceId.length()) + ",";
                } else {
                    closeAlarmDeviceIds = tempCloseAlarmDeviceIds + ",";
                }
                GlobalPrefs.getPreferences(VelravikApplication.mContext).putCloseAlarmDeviceId(closeAlarmDeviceIds);
            } else {
                closeAlarmDeviceIds = GlobalPrefs.getPreferences(VelravikApplication.mContext).getCloseAlarmDeviceId();
                // Closing appends the id and its trailing separator.
                closeAlarmDeviceIds += deviceId + ",";
                GlobalPrefs.getPreferences(VelravikApplication.mContext).putCloseAlarmDeviceId(closeAlarmDeviceIds);
            }
            Log.e("ALARMCLOSE", "put close device id" + deviceId);
        }
        startTime(deviceId);
    }

    @Override
    public void checkCurtain(String deviceId) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        // If the device has no curtain function, NotSupportFuncException skips the request and the
        // view gets no callback, while startTime still runs.
        try {
            Velravik.get().getIotDeviceService().getSmartCurtainFunc(device).controlInitCurtain(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ControlInitCurtainResult>() {
                        @Override
                        public void call(ControlInitCurtainResult result) {
                            if (view != null) {
                                view.onCheckCurtain("success");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (view != null) {
                                view.onCheckCurtain("fail");
                            }
                        }
                    });
        } catch (NotSupportFuncException e) {
            e.printStackTrace();
        }
        startTime(deviceId);
    }

    @Override
    public void obtainSN() {
        // Uses the BaseFunc set by installDevice; errors are ignored, so the view hears only about
        // a successful read.
        baseFunc.obtainSn(1).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ObtainSnResult>() {
                    @Override
                    public void call(ObtainSnResult obtainSnResult) {
                        if (view != null) {
                            view.onGetAqiSN(obtainSnResult.getSn());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void loadSecurityState(String deviceId, int channelId) {
        final Device device = DeviceCache.getInstance().getDevice(deviceId);
        // A device missing from the cache ends the call here, before startTime.
        if (device == null)
            return;
        GetAlarmRequest request = new GetAlarmRequest();
        request.setCh_no(channelId);
        Velravik.get().getDeviceSdk().command().getAlarm(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetAlarmResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GetAlarmResponse alarmInfos) {
                        if (view != null) {
                            alarmInfo = alarmInfos;
                            AlarmLevel motionDetectionLevel = alarmInfos.getMotion_detection();
                            // A doorbell is judged by PIR alone: any PIR level that does not map
                            // to Low, Medium or High reports the security state as off.
                            if (device.getProductTypes().contains(ProductType.DOORBELL)) {
                                if (getAlarmLevelString(alarmInfos.getPir_detection()) == R.string.alarm_level_close) {
                                    view.onGetSecurityState(false);
                                } else {
                                    view.onGetSecurityState(true);
                                }
                                return;
                            }
                            // Security is off only when every detection the device supports
                            // (motion, sound, PIR) maps to the close level, and unsupported
                            // detections are ignored. Example: a device supporting motion and PIR,
                            // with motion Low and PIR closed, reports true because motion is not
                            // closed. A device supporting none of the three reports false.
                            if (((DeviceFeatureHelper.isSupportDetectionMotion(device) && getAlarmLevelString(motionDetectionLevel) == R.string.alarm_level_close) || !DeviceFeatureHelper.isSupportDetectionMotion(device)) &&
                                    ((DeviceFeatureHelper.isSupportDetectionVoice(device) && getAlarmLevelString(alarmInfos.getOpensound_detection()) == R.string.alarm_level_close) || !DeviceFeatureHelper.isSupportDetectionVoice(device)) &&
                                    ((DeviceFeatureHelper.isSupportPIR(device) && getAlarmLevelString(alarmInfos.getPir_detection()) == R.string.alarm_level_close) || !DeviceFeatureHelper.isSupportPIR(device))) {
                                view.onGetSecurityState(false);
                            } else {
                                view.onGetSecurityState(true);
                            }
                        }
                    }
                });
        startTime(deviceId);
    }

    @Override
    public void obtainNightMode() {
        // Requires installDevice to have run first, as obtainSN does; failures are ignored.
        baseFunc.obtainNightModeSwitch(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ObtainNightModeSwitchResult>() {
            @Override
            public void call(ObtainNightModeSwitchResult obtainNightModeSwitchResult) {
                view.onGetNightMode(obtainNightModeSwitchResult.getNightModeSwitch());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    @Override
    public void obtainVoiceAbility(String deviceId) {
        // Nothing is reported unless the device supports voice control and has an ability list.
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        List<String> abilityList = device.getVoiceAbilityList();

        if (DeviceFeatureHelper.isSupportVoiceControl(device) && abilityList!=null) {
            StringBuilder sb = new StringBuilder();
            // Each ability appends its localized name and a comma. An unknown key appends an empty
            // name, so ["alexa", "x"] builds "<Alexa>,," and, after trimming, "<Alexa>,".
            for (String ability : abilityList) {
                String name = "";
                if ("alexa".equals(ability)) {
                    name = VelravikApplication.mContext.getString(R.string.alexa);
                } else if ("gassist".equals(ability)) {
                    name = VelravikApplication.mContext.getString(R.string.google_assistant);
                } else if ("tmall".equals(ability)) {
                    // tmall is skipped entirely, adding no comma, unless the current country's
                    // phone code is "86".
                    if (!VelravikApplication.currentCountryCode.getPhoneCode().equals("86")) {//TMALL目前只有中国能用
                        continue;
                    }
                    name = VelravikApplication.mContext.getString(R.string.tmall_genie);
                } else if ("iflytek".equals(ability)) {
                    name = VelravikApplication.mContext.getString(R.string.iflytek);
                } else if ("rest".equals(ability)) {
                    name = VelravikApplication.mContext.getString(R.string.rest);
                }
                sb.append(name).append(",");
            }
            // drop the trailing separator
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            // An empty list, or one whose entries were all skipped, still sends an empty string to
            // the view.
            if (view != null) {
                view.onGetVoiceAbility(String.valueOf(sb));
            }
        }
    }

    /**
     * Maps an alarm level to a string resource id, and callers compare that id with
     * alarm_level_close to test whether a detection is off. Any level other than Low, Medium or
     * High maps to close.
     */
    private int getAlarmLevelString(AlarmLevel level) {
        switch (level) {
            case Low:
                return R.string.alarm_level_low;
            case Medium:
                return R.string.alarm_level_medium;
            case High:
                return R.string.alarm_level_high;
            default:
                return R.string.alarm_level_close;
        }
    }

    /**
     * loadData, deleteDevice, setAlarm, checkCurtain and loadSecurityState call this at their end,
     * but obtainVoiceAbility does not, and loadSecurityState skips it when the device is not
     * cached.
     */
    @Override
    public void startTime(String did) {
        SuspendManager.getInstance(did).startTime();
    }
}
