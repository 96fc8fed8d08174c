/*
 * Loads and saves a device's clock and time zone for a view that is held weakly. Video devices go
 * through the model and the device command SDK, and other devices go through a BaseFunc IoT
 * function. loadData and setTime share the same order: look up the cached device, show loading,
 * branch on DeviceHelper.isVideoDevice, subscribe, then start the device's SuspendManager timer.
 * Every result is observed on the Android main thread and reaches the view only if the view is
 * still reachable. A second pair of methods reads and writes the platform's time info for the
 * device.
 */
package com.velravik.video.settings.time.presenter;

import android.util.SparseArray;

import app.VelravikApplication;
import app.SuspendManager;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetTimeRequest;
import com.velravik.sdk.device.service.response.GetTimeResponse;
import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.base.result.ObtainIotTimeResult;
import com.velravik.sdk.iotdevice.func.base.result.ObtainIotTimeZoneResult;
import com.velravik.sdk.iotdevice.func.base.result.SetIotTimeResult;
import com.velravik.sdk.iotdevice.func.base.result.SetIotTimeZoneResult;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDeviceTimeInfoResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.SetDeviceTimeInfoResult;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.settings.time.TimeSettingView;
import com.velravik.video.settings.time.model.TimeSettingModel;

import java.lang.ref.WeakReference;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * startTime is the override through which each load or save restarts the SuspendManager timer for
 * the device.
 */
public class TimeSettingPresenterImpl implements TimeSettingPresenter, SuspendManager.TimeCount {

    TimeSettingModel model;
    /**
     * The presenter does not keep the view alive, so every callback reads viewRef.get() and skips
     * its view work when the view is gone.
     */
    WeakReference<TimeSettingView> viewRef;

    /**
     * Maps zone number to zone description, built from the time_zone string array on each
     * successful IoT zone read; null until the first such read.
     */
    private SparseArray<String> mNumInfoMaps;
    /**
     * Zone numbers in the same order as the time_zone string array, filled in the same loop as
     * mNumInfoMaps.
     */
    private int[] mZoneNums;
    private int mZoneNum = 0;
    /**
     * Replaced by each installDevice call; null until the first non-video load or save.
     */
    private BaseFunc baseFunc;


    /**
     * Builds a new BaseFunc for ProductType.SYLPH and installs it on the device; the anonymous
     * subclass only forwards install. A NotSupportFuncException is printed and not rethrown, so
     * the caller continues with the new instance.
     */
    public void installDevice(Device device) {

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


    /**
     * The model is held strongly and the view only through a WeakReference.
     */
    public TimeSettingPresenterImpl(TimeSettingModel model, TimeSettingView view) {
        this.model = model;
        this.viewRef = new WeakReference<TimeSettingView>(view);
    }


    /**
     * Reads the platform's time info on a new thread and delivers it on the main thread. On
     * success it hides loading and passes timezone id, display name, current time, offset and
     * state to onGetVideoDeviceTimeInfo. On failure it logs, hides loading and shows the message.
     */
    private void getDeviceTimeInfo(String deviceId) {
        Velravik.get().getPlatformDeviceInfoService()
                .getDeviceTimeInfo(10086, deviceId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetDeviceTimeInfoResult>() {
                    @Override
                    public void onCompleted() {
                        // not doing
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("getDeviceTimeInfo", "onError: " + e.getMessage());
                        if (viewRef != null) {
                            TimeSettingView view = viewRef.get();
                            if (view != null) {
                                view.hideLoading();
                                view.showError(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onNext(GetDeviceTimeInfoResult getDeviceTimeInfoResult) {
                        LogUtil.e("getDeviceTimeInfo", "onNext ");
                        if (viewRef != null) {
                            TimeSettingView view = viewRef.get();
                            if (view != null) {
                                GetDeviceTimeInfoResult.DeviceTimeInfo response = getDeviceTimeInfoResult.getResponse();
                                view.hideLoading();
                                view.onGetVideoDeviceTimeInfo(response.timezone_id, response.display_name
                                        , response.now_time, response.timezone_offset, response.state);
                            }

                        }

                    }
                });
    }

    /**
     * Writes zone id and state through the platform device info service. Success hides loading and
     * calls onSetTimeSucc; failure hides loading, logs and shows the error message.
     */
    private void setDeviceTimeInfo(String deviceId, String timeZoneId, int state) {
        Velravik.get().getPlatformDeviceInfoService()
                .setDeviceTimeInfo(10086, deviceId, timeZoneId, state)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SetDeviceTimeInfoResult>() {
                    @Override
                    public void onCompleted() {
                        // not doing

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (viewRef != null) {
                            TimeSettingView view = viewRef.get();
                            if (view != null) {
                                view.hideLoading();
                                LogUtil.e("setDeviceTimeInfo", "onError: " + e.getMessage());
                                view.showError(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onNext(SetDeviceTimeInfoResult setDeviceTimeInfoResult) {
                        if (viewRef != null) {
                            TimeSettingView view = viewRef.get();
                            if (view != null) {
                                view.hideLoading();
                                LogUtil.e("setDeviceTimeInfo", "onNext ");
                                view.onSetTimeSucc();
                            }

                        }
                    }

                });
    }

    @Override
    public void loadData(String deviceId) {
        Device device;
        // An uncached device ends the call silently: no loading is shown and the timer is not
        // started.
        if ((device = model.getCachedDevice(deviceId)) == null) {
            return;
        }
        if (viewRef != null) {
            TimeSettingView view = viewRef.get();
            if (view != null) {
                view.showLoading();
            }

        }
        // The video branch makes one request for both time and zone. The other branch makes two
        // independent requests, and each hides loading on its own.
        if (DeviceHelper.isVideoDevice(device)) {
            model.getTime(deviceId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GetTimeResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (viewRef == null || viewRef == null) {
                                return;
                            }
                            TimeSettingView view = viewRef.get();
                            if (view != null) {
                                view.hideLoading();
                                view.showError(e.getMessage());
                                // After a failed read the view still gets time 0 and a fixed
                                // GMT+08:00 description with zone number 0, so it has values to
                                // display.
                                view.onGetTime(0);
                                view.onGetTimeZone("GMT+08:00　China, Beijing, Shanghai, Hong Kong, Macau", 0);
                            }
                        }

                        @Override
                        public void onNext(GetTimeResponse getTimeResponse) {
                            if (viewRef == null || viewRef == null) {
                                return;
                            }
                            TimeSettingView view = viewRef.get();
                            if (view != null) {
                                view.hideLoading();
                                view.onGetTime(getTimeResponse.getNow_time());
                                // This path delivers the zone only as text, so the zone number
                                // passed is always 0.
                                view.onGetTimeZone(getTimeResponse.getTime_zone(), 0);

                            }
                        }
                    });
        } else {
            // Must come before the baseFunc calls below, because it creates the instance they use.
            installDevice(device);
            // The time read and the zone read below may finish in either order; each one updates
            // its own part of the view.
            baseFunc.obtainIotTime(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ObtainIotTimeResult>() {
                        @Override
                        public void call(ObtainIotTimeResult obtainIotTimeResult) {
                            if (viewRef != null) {
                                TimeSettingView view = viewRef.get();
                                if (view != null) {
                                    view.hideLoading();
                                    view.onGetTime(obtainIotTimeResult.getDeviceTime());
                                }
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (viewRef != null) {
                                TimeSettingView view = viewRef.get();
                                if (view != null) {
                                    view.hideLoading();
                                    view.showError(throwable.getMessage());
                                    view.onGetTime(0);
                                }
                            }
                        }
                    });
            baseFunc.obtainIotTimeZone(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ObtainIotTimeZoneResult>() {
                        @Override
                        public void call(ObtainIotTimeZoneResult obtainIotTimeZoneResult) {
                            if (viewRef != null) {
                                // each entry is "<zone number> <description>"
                                String[] timeZone = VelravikApplication.get().getResources().getStringArray(com.velravik.video.R.array.time_zone);
                                // The table is rebuilt on every successful zone read and replaces
                                // the previous maps and array.
                                mNumInfoMaps = new SparseArray<String>();
                                mZoneNums = new int[timeZone.length];
                                String[] zoneNames = new String[timeZone.length];
                                for (int i = 0; i < timeZone.length; i++) {
                                    String s = timeZone[i];
                                    // The limit of 2 splits only at the first whitespace run, so
                                    // the description keeps its spaces. For example, "12  Some
                                    // Place, Region" gives ["12", "Some Place, Region"]. A first
                                    // token that is not an integer throws NumberFormatException,
                                    // and an entry with no whitespace has no split[1].
                                    String[] split = s.split("\\s{1,}", 2);
                                    mZoneNums[i] = Integer.parseInt(split[0]);
                                    zoneNames[i] = split[1];
                                    // A repeated zone number overwrites the earlier description in
                                    // the map, while mZoneNums keeps both entries.
                                    mNumInfoMaps.put(Integer.parseInt(split[0]), split[1]);

                                }
                                if (viewRef != null) {
                                    TimeSettingView view = viewRef.get();
                                    if (view != null) {
                                        view.hideLoading();
                                        // The description is looked up by the zone number the
                                        // device reported. A number missing from the table sends a
                                        // null description along with the number.
                                        view.onGetTimeZone(mNumInfoMaps.get(obtainIotTimeZoneResult.getTimeZone())
                                                , obtainIotTimeZoneResult.getTimeZone());
                                    }
                                }

                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (viewRef != null) {
                                TimeSettingView view = viewRef.get();
                                if (view != null) {
                                    view.hideLoading();
                                    // Same fallback zone as the video path, so a failed zone read
                                    // still leaves the view with a zone to show.
                                    view.onGetTimeZone("GMT+08:00　China, Beijing, Shanghai, Hong Kong, Macau", 0);
                                    view.showError(throwable.getMessage());
                                }
                            }
                        }
                    });
        }
        // Runs as soon as the subscriptions are set up, not after they finish, on both device
        // branches.
        startTime(deviceId);
    }

    /**
     * Unlike loadData, this does not check the device cache, show loading or start the timer.
     */
    @Override
    public void loadVideoDeviceData(String deviceId) {
        getDeviceTimeInfo(deviceId);
    }

    @Override
    public void setVideoDeviceTime(String deviceId, String timeZoneId, int state) {
        setDeviceTimeInfo(deviceId, timeZoneId, state);
    }


    @Override
    public void setTime(String deviceId, long now_time, String timeZone, int zoneNum) {
        // The same cached-device check as in loadData; an unknown id returns before any loading or
        // request.
        Device device;
        if ((device = model.getCachedDevice(deviceId)) == null) {
            return;
        }
        if (viewRef != null) {
            TimeSettingView view = viewRef.get();
            if (view != null) {
                view.showLoading();
            }

        }
        // The video branch sends the time and zone text in one command, and zoneNum is not used
        // there. The other branch sends the time and the zone number as two separate requests.
        if (DeviceHelper.isVideoDevice(device)) {
            SetTimeRequest request = new SetTimeRequest();
            request.setCh_no(1);
            // Both NTP servers are turned off and left empty, so the device takes the time given
            // in now_time.
            request.setHas_ntp_server1(false);
            request.setHas_ntp_server2(false);
            request.setNow_time(now_time);
            request.setTime_zone(timeZone);
            request.setNtp_server1("");
            request.setNtp_server2("");
            Velravik.get().getDeviceSdk().command().setTime(device.getCmdDeviceInfo(), request)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseCmdResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (viewRef != null) {
                                TimeSettingView view = viewRef.get();
                                if (view != null) {
                                    view.hideLoading();
                                    view.showError(e.getMessage());
                                }
                            }

                        }

                        @Override
                        public void onNext(BaseCmdResponse setTimeResponse) {
                            if (viewRef != null) {
                                TimeSettingView view = viewRef.get();
                                if (view != null) {
                                    view.hideLoading();
                                    view.onSetTimeSucc();
                                }
                            }
                        }
                    });
        } else {
            installDevice(device);
            // now_time is narrowed to int here, so only its low 32 bits are sent.
            baseFunc.setIotTime(1, (int) now_time)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<SetIotTimeResult>() {
                        @Override
                        public void call(SetIotTimeResult setIotTimeResult) {
                            if (viewRef != null) {
                                TimeSettingView view = viewRef.get();
                                if (view != null) {
                                    view.hideLoading();
                                    view.onSetTimeSucc();
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (viewRef != null) {
                                TimeSettingView view = viewRef.get();
                                if (view != null) {
                                    view.hideLoading();
                                    view.showError(throwable.getMessage());
                                }
                            }
                        }
                    });

            // The zone result is ignored; only the time request hides loading and reports success.
            // A failure of this call is shown to the view as an error.
            baseFunc.setIotTimeZone(1, zoneNum)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<SetIotTimeZoneResult>() {
                        @Override
                        public void call(SetIotTimeZoneResult setIotTimeZoneResult) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (viewRef != null) {
                                TimeSettingView view = viewRef.get();
                                if (view != null) {
                                    view.showError(throwable.getMessage());
                                }
                            }
                        }
                    });
        }
        // Started after the requests are issued, whatever their outcome.
        startTime(deviceId);
    }

    /**
     * Gets the SuspendManager instance for this device id and starts its timer; loadData and
     * setTime both end here.
     */
    @Override
    public void startTime(String deviceId) {
        SuspendManager.getInstance(deviceId).startTime();
    }


}
