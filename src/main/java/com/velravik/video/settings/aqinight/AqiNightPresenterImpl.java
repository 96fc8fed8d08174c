/*
 * Presenter between the night-mode screen and the device SDK. installDevice wraps the device in a
 * BaseFunc for ProductType.SYLPH and must run before any other method, since baseFunc is null
 * until then. Every request passes 1 as its first argument, switches to the main thread and then
 * forwards the result or the error text to the AqiNightView. The view treats the literal "success"
 * as success and any other text as a message to show.
 */
package com.velravik.video.settings.aqinight;

import android.util.Log;

import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.base.constants.NightModeSwitch;
import com.velravik.sdk.iotdevice.func.base.result.ControlNightModeSwitchResult;
import com.velravik.sdk.iotdevice.func.base.result.ControlNightModeTimeResult;
import com.velravik.sdk.iotdevice.func.base.result.ObtainNightModeFrequencyResult;
import com.velravik.sdk.iotdevice.func.base.result.ObtainNightModeSwitchResult;
import com.velravik.sdk.iotdevice.func.base.result.ObtainNightModeTimeResult;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AqiNightPresenterImpl implements IAqiNightPresenter {
    /**
     * Assigned only in installDevice and used by every request method.
     */
    private BaseFunc baseFunc;
    private AqiNightView aqiNightView;

    public AqiNightPresenterImpl(AqiNightView aqiNightView) {
        this.aqiNightView = aqiNightView;
    }

    /**
     * 设置设备
     *
     * @param device 设备对象
     */
    public void installDevice(Device device) {
        // An anonymous subclass fixes the product type to SYLPH, and its install only delegates to
        // the base class.
        baseFunc = new BaseFunc(ProductType.SYLPH) {
            @Override
            public void install(Device device) throws NotSupportFuncException {
                super.install(device);
            }
        };
        // If the device is not supported, only the stack trace is printed; baseFunc stays assigned
        // and later requests still go through it.
        try {
            baseFunc.install(device);

        } catch (NotSupportFuncException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取夜间模式开关
     */
    @Override
    public void obtainNightMode() {
        // observeOn moves the callbacks to the main thread, so the view can update widgets
        // directly.
        baseFunc.obtainNightModeSwitch(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ObtainNightModeSwitchResult>() {
                    @Override
                    public void call(ObtainNightModeSwitchResult result) {
                        // The view is checked for null before each call, so a cleared view simply
                        // drops the result.
                        if (AqiNightPresenterImpl.this.aqiNightView != null) {
                            AqiNightPresenterImpl.this.aqiNightView.onLoadNightMode(result.getNightModeSwitch());
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors are passed to the view as the throwable's text.
                    @Override
                    public void call(Throwable throwable) {
                        if (AqiNightPresenterImpl.this.aqiNightView != null) {
                            // A failure to read the switch is reported through onSetNightMode, and
                            // because the text is not "success" the activity shows it as a toast.
                            AqiNightPresenterImpl.this.aqiNightView.onSetNightMode(throwable.toString());
                        }
                    }
                });
    }

    /**
     * 获取夜间模式时间段
     */
    @Override
    public void obtainNightModeTime() {
        baseFunc.obtainNightModeTime(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ObtainNightModeTimeResult>() {
                    @Override
                    public void call(ObtainNightModeTimeResult obtainNightModeTimeResult) {
                        if (AqiNightPresenterImpl.this.aqiNightView != null) {
                            AqiNightPresenterImpl.this.aqiNightView.onLoadNightTime(obtainNightModeTimeResult.getStartMins(), obtainNightModeTimeResult.getEndMins());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (AqiNightPresenterImpl.this.aqiNightView != null) {
                            // A failure to read the time window surfaces through onSetStartTime as
                            // error text.
                            AqiNightPresenterImpl.this.aqiNightView.onSetStartTime(throwable.toString());
                        }
                    }
                });
    }

    /**
     * 获取夜间模式检测频率
     */
    @Override
    public void obtainNightModeFrequency() {
        Log.e("FREQUENCY", "obtianNMF");
        // Here a failure is only logged and the view is never told, so the frequency field keeps
        // its old text.
        baseFunc.obtainNightModeFrequency(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ObtainNightModeFrequencyResult>() {
                    @Override
                    public void call(ObtainNightModeFrequencyResult obtainNightModeFrequencyResult) {
                        Log.e("FREQUENCY", "检测间隔 ：" + obtainNightModeFrequencyResult.getSecs());
                        if (AqiNightPresenterImpl.this.aqiNightView != null) {
                            AqiNightPresenterImpl.this.aqiNightView.onLoadFrequency(obtainNightModeFrequencyResult.getSecs());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("FREQUENCY", "获取失败 检测间隔 ：" + throwable.getMessage());
                    }
                });
    }

    /**
     * 设置夜间模式状态
     */
    @Override
    public void controlNightModeState(NightModeSwitch switchState) {
        baseFunc.controlNightModeSwitch(1, switchState)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ControlNightModeSwitchResult>() {
                    @Override
                    public void call(ControlNightModeSwitchResult controlNightModeSwitchResult) {
                        if (AqiNightPresenterImpl.this.aqiNightView != null) {
                            // The literal "success" is what the activity compares against to show
                            // its success message.
                            AqiNightPresenterImpl.this.aqiNightView.onSetNightMode("success");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error text is passed to the view without a null check, unlike the
                        // success path.
                        AqiNightPresenterImpl.this.aqiNightView.onSetNightMode(throwable.toString());
                    }
                });
    }

    @Override
    public void controlNightModeTime(int startmin, int endmin) {
        // Both ends of the window are sent in one request, so a single result drives both
        // callbacks.
        baseFunc.controlNightModeTime(1, startmin, endmin)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ControlNightModeTimeResult>() {
                    @Override
                    public void call(ControlNightModeTimeResult controlNightModeTimeResult) {
                        if (AqiNightPresenterImpl.this.aqiNightView != null) {
                            // One success calls both callbacks, so the activity shows two success
                            // toasts.
                            AqiNightPresenterImpl.this.aqiNightView.onSetStartTime("success");
                            AqiNightPresenterImpl.this.aqiNightView.onSetEndTime("success");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure both callbacks receive the same error text, so the message
                        // appears twice.
                        AqiNightPresenterImpl.this.aqiNightView.onSetStartTime(throwable.toString());
                        AqiNightPresenterImpl.this.aqiNightView.onSetEndTime(throwable.toString());
                    }
                });
    }
}
