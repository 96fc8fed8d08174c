/*
 * Connects a LightModel to a LightView. It loads a device's state and sends brightness, power,
 * color and color-theme commands. Most commands first look the device up through the model, then
 * send a call through the SDK's smart light function; results are observed on the Android main
 * thread and passed to the view. The only shared state is the model and a weak reference to the
 * view. getView throws IllegalAccessException once the view is collected, and every caller catches
 * and prints it, which skips the rest of that try block. loadData reports the title, then either
 * shows offline or hands the device to loadOnline.
 */
package com.velravik.video.light.presenter;

import android.graphics.Color;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.constraint.IotDeviceConstraint;
import com.velravik.sdk.iotdevice.func.constraint.IotDeviceConstraintUtil;
import com.velravik.sdk.iotdevice.func.smartlight.LightColorTheme;
import com.velravik.sdk.iotdevice.func.smartlight.SmartLightFunc;
import com.velravik.sdk.iotdevice.func.smartlight.result.ControlColorThemeResult;
import com.velravik.sdk.iotdevice.func.smartlight.result.ControlLightBrightnessResult;
import com.velravik.sdk.iotdevice.func.smartlight.result.ControlLightColorResult;
import com.velravik.sdk.iotdevice.func.smartlight.result.ControlLightPowerStatusResult;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.constant.iotdevice.SupportControlCmd;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.extend.LightColor;
import com.velravik.sdk.platform.entity.device.extend.LightExtendData;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.light.LightView;
import com.velravik.video.light.model.LightModel;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;

public class LightPresenterImpl implements LightPresenter {
    /**
     * Source of device lookups, the cached LightExtendData and the separate power, color and
     * brightness requests used by loadOnline.
     */
    LightModel model;
    /**
     * Held weakly so that the presenter does not keep the view alive; every access goes through
     * getView.
     */
    WeakReference<LightView> view;

    public LightPresenterImpl(LightModel model, LightView view) {
        this.model = model;
        this.view = new WeakReference<>(view);
    }

    /**
     * 防止view 空指针。
     *
     * @return LightView.
     */
    private LightView getView() throws IllegalAccessException {
        // Turns a collected view into a checked exception, so callers must handle the missing view
        // instead of calling methods on null.
        if (view.get() == null)
            throw new IllegalAccessException("light view is recycled");
        return view.get();
    }


    @Override
    public void loadData(final String deviceId) {
        // Errors from the lookup are ignored here, so a failed load leaves the view without a
        // title or any state.
        model.getDevice(deviceId).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<Device>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Device device) {
                        try {
                            String deviceTitle = device.getAlias();
                            getView().onGetTitle(deviceTitle);
                            // Any online type other than ONLINE counts as offline, and no status
                            // requests are sent for it.
                            if (device.getOnlineType() != OnlineType.ONLINE) {
                                getView().showOffline();
                            } else {
                                loadOnline(device);
                            }
                            // Runs after either branch, but only if the title and status calls
                            // above did not hit a collected view.
                            getView().onGetDeviceIsMine(DeviceHelper.isMyDevice(device));
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    @Override
    public void setBrightness(String deviceId, int progress) {
        // Loading is shown before the request starts; it is hidden by the command's onCompleted or
        // onError, by the lookup's onError, or when no request can be sent.
        try {
            // Loading is shown even if the view check fails later; each path below that ends the
            // request hides it again.
            getView().showLoading();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        model.getDevice(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Device>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            getView().hideLoading();
                            getView().showError(e.getMessage());
                        } catch (IllegalAccessException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(Device device) {
                        // A null device ends the request without a command, so only the loading is
                        // removed and no error is shown.
                        if (device == null) {
                            try {
                                getView().hideLoading();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        try {
                            // A NotSupportFuncException is printed, the loading is hidden and the
                            // view gets an error.
                            Velravik.get().getIotDeviceService().getSmartLightFunc(device)
                                    .controlLightBrightness(
                                            8912,
                                            progress)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<ControlLightBrightnessResult>() {
                                        @Override
                                        public void onCompleted() {
                                            try {
                                                getView().hideLoading();
                                            } catch (IllegalAccessException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            try {
                                                getView().hideLoading();
                                                getView().showError(e.getMessage());
                                            } catch (IllegalAccessException e1) {
                                                e1.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onNext(ControlLightBrightnessResult result) {
                                            try {
                                                // The brightness reported by the device is sent
                                                // back, so the view shows the value the device
                                                // accepted rather than the raw slider progress.
                                                getView().onGetBrightness(result.getCurrentBightness());
                                            } catch (IllegalAccessException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        } catch (NotSupportFuncException e) {
                            // getSmartLightFunc throws for devices without the function; the error
                            // message reaches the view just as a failed request would.
                            e.printStackTrace();
                            try {
                                getView().hideLoading();
                                getView().showError(e.getMessage());
                            } catch (IllegalAccessException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void setPowerOnOff(String deviceId) {
        try {
            getView().showLoading();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        model.getDevice(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Device>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        try {
                            getView().hideLoading();
                            getView().showError(e.getMessage());
                        } catch (IllegalAccessException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(final Device device) {
                        if (device == null) {
                            try {
                                getView().hideLoading();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        // The new state comes from the cached data, not from the view's mode.
                        // Example: a cached status of ON sends OFF, and any other cached status
                        // sends ON.
                        LightExtendData data = model.getCachedLightData(device.getDeviceId());
                        if (data != null) {
                            PowerStatus status;
                            if (data.getPowerStatus() == PowerStatus.ON)
                                status = PowerStatus.OFF;
                            else
                                status = PowerStatus.ON;
                            try {
                                Velravik.get().getIotDeviceService()
                                        .getSmartLightFunc(device)
                                        .controlLightPowerStatus(
                                                1289,
                                                status)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<ControlLightPowerStatusResult>() {
                                            // Loading is hidden in onCompleted and again in
                                            // onNext, so both endings of a successful request
                                            // remove it.
                                            @Override
                                            public void onCompleted() {
                                                try {
                                                    getView().hideLoading();
                                                } catch (IllegalAccessException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                try {
                                                    getView().hideLoading();
                                                    getView().showError(e.getMessage());
                                                } catch (IllegalAccessException e1) {
                                                    e1.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onNext(ControlLightPowerStatusResult result) {
                                                try {
                                                    getView().hideLoading();
                                                    getView().onGetPowerStatus(result.getPowerStatus());
                                                    // After a power-on the color is taken from the
                                                    // extend data of the device found by the lookup, so
                                                    // the view shows a color again without a separate
                                                    // color request.
                                                    if(result.getPowerStatus()==PowerStatus.ON)
                                                    {
                                                        if(device!=null&&device.getExtendData()!=null&&device.getExtendData() instanceof LightExtendData)
                                                        {
                                                            LightExtendData extra= (LightExtendData) device.getExtendData();
                                                            getView().onGetColor(extra.getLightColor());
                                                        }
                                                    }

                                                } catch (IllegalAccessException e2) {
                                                    e2.printStackTrace();
                                                }
                                            }
                                        });
                            } catch (NotSupportFuncException e) {
                                e.printStackTrace();
                                try {
                                    getView().hideLoading();
                                    getView().showError(e.getMessage());
                                } catch (IllegalAccessException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                getView().hideLoading();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void setLightColor(final String mDeivceID, int color) {
        // Only the RGB channels are kept and alpha is dropped. Example: argb 0xFF336699 gives red
        // 51, green 102 and blue 153.
        final int red = Color.red(color);
        final int green = Color.green(color);
        final int blue = Color.blue(color);
        try {
            getView().showLoading();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        model.getDevice(mDeivceID).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Device>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // Lookup failures go through showColorError, which also puts the
                            // cached color back on the view.
                            showColorError(mDeivceID, e.getMessage());
                        } catch (IllegalAccessException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(Device device) {
                        if (device == null)
                            return;
                        try {
                            Velravik.get().getIotDeviceService().getSmartLightFunc(device)
                                    .controlLightColor(1289,
                                            new LightColor(red, green, blue))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<ControlLightColorResult>() {
                                        @Override
                                        public void onCompleted() {
                                            try {
                                                getView().hideLoading();
                                            } catch (IllegalAccessException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            try {
                                                // A rejected command resets the view to the cached
                                                // color in the same way as a failed lookup.
                                                showColorError(mDeivceID, e.getMessage());
                                            } catch (IllegalAccessException e1) {
                                                e1.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onNext(ControlLightColorResult result) {
                                            try {
                                                getView().hideLoading();
                                                // The color the device reports replaces the one the
                                                // picker chose.
                                                getView().onGetColor(result.getColor());
                                            } catch (IllegalAccessException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        } catch (NotSupportFuncException e) {
                            e.printStackTrace();
                            try {
                                showColorError(mDeivceID, e.getMessage());
                            } catch (IllegalAccessException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void checkSupportTimeTask(String deviceId) {
        // The constraints are looked up by device id and function class, without a device lookup
        // and without showing loading; on error the view gets no callback.
        IotDeviceConstraintUtil.getIotDeviceConstranintByFunc(deviceId, SmartLightFunc.class)
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<HashMap<SupportControlCmd, IotDeviceConstraint>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HashMap<SupportControlCmd, IotDeviceConstraint> constraintHashMap) {
                        try {
                            // Support is decided only by whether the map has a key for the
                            // definite-time command; the constraint value itself is not read.
                            getView().onGetSupportTimeTask(constraintHashMap.containsKey(SupportControlCmd.CONTROL_SMART_LIGHT_DEFINITE_TIME));
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void setColorTheme(final String deviceId, LightColorTheme colorTheme) {
        try {
            // The device is taken straight from DeviceCache instead of the model, and no loading
            // is shown for this command.
            Velravik.get().getIotDeviceService().getSmartLightFunc(DeviceCache.getInstance().getDevice(deviceId))
                    .controlColorTheme(189223, colorTheme)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ControlColorThemeResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(ControlColorThemeResult result) {
                            // A missing result or theme ends the call without notifying the view.
                            if (result == null || result.getColorTheme() == null) {
                                //设置失败
                                return;
                            }
                            try {
                                getView().onGetColorTheme(result.getColorTheme());
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (NotSupportFuncException e) {
            // An unsupported function is only printed; the view is not told.
            e.printStackTrace();
        }
    }

    private void loadOnline(Device device) {
        String deviceId = device.getDeviceId();
        // Cached values are shown at once so the view has state while the fresh requests run.
        LightExtendData data = model.getCachedLightData(deviceId);
        if (data != null) {
            try {
                getView().onGetBrightness(data.getBrightness());
                getView().onGetPowerStatus(data.getPowerStatus());
                getView().onGetColor(data.getLightColor());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        try {
            getView().showLoading();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // zipWith pairs the first power status with the first color, then pairs that result with
        // the first brightness, so one LightExtendData is emitted only after all three requests
        // have emitted; an error from any of them goes to onError.
        model.getLightPowerStatus(deviceId)
                .zipWith(model.getLightColor(deviceId), new Func2<PowerStatus, LightColor, LightExtendData>() {
                    @Override
                    public LightExtendData call(PowerStatus powerStatus, LightColor lightColor) {
                        // A new LightExtendData is built for each pair, so the cached data object
                        // is not changed here.
                        LightExtendData data = new LightExtendData();
                        data.setPowerStatus(powerStatus);
                        data.setColor(lightColor);
                        return data;
                    }
                })
                .zipWith(model.getLightBrightness(deviceId), new Func2<LightExtendData, Long, LightExtendData>() {
                    @Override
                    public LightExtendData call(LightExtendData lightExtendData
                            , Long brightness) {
                        // A null brightness leaves the brightness that LightExtendData already
                        // holds.
                        if (brightness != null)
                            lightExtendData.setBrightness(brightness);
                        return lightExtendData;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LightExtendData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            getView().hideLoading();
                            getView().showError(e.getMessage());
                        } catch (IllegalAccessException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(LightExtendData lightExtendData) {
                        try {
                            // Power status is reported last, after brightness and color.
                            getView().hideLoading();
                            getView().onGetBrightness(lightExtendData.getBrightness());
                            getView().onGetColor(lightExtendData.getLightColor());
                            getView().onGetPowerStatus(lightExtendData.getPowerStatus());
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Hides the loading and shows the error. The view is reset to the cached color, replacing the
     * color the picker already shows; without cached data it keeps the unsent color.
     */
    private void showColorError(String deviceId, String message) throws IllegalAccessException {
        getView().hideLoading();
        getView().showError(message);
        // The cache is read with the id given to setLightColor, not with the id of the device
        // returned by the lookup.
        LightExtendData colorData = model.getCachedLightData(deviceId);
        if (colorData != null)
            getView().onGetColor(colorData.getLightColor());
    }
}
