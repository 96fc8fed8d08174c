/*
 * Links the report-frequency screen to the device SDK. installDevice wraps the given device in a
 * BaseFunc, and controlNightModeFrequency sends the chosen interval and reports the outcome to the
 * view on the main thread. installDevice must be called first, because baseFunc is only created
 * there.
 */
package com.velravik.video.settings.aqinight;

import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.base.result.ControlNightModeFrequencyResult;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ReportFrequencyPresenterImpl implements IReportFrequencyPresenter {

    private ReportFrequencyView reportFrequencyView;
    private BaseFunc baseFunc;

    public ReportFrequencyPresenterImpl(ReportFrequencyView reportFrequencyView) {
        this.reportFrequencyView = reportFrequencyView;
    }

    public void  installDevice(Device device){
        // The anonymous subclass is bound to ProductType.SYLPH, and its install override only
        // delegates to the parent.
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
    public void controlNightModeFrequency(int intervalSeconds) {
        // observeOn moves both callbacks onto the main thread, so the view can update widgets
        // directly. Success is reported as the literal "success" that the activity matches.
        baseFunc.controlNightModeFrequency(1,intervalSeconds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ControlNightModeFrequencyResult>() {
                    @Override
                    public void call(ControlNightModeFrequencyResult controlNightModeFrequencyResult) {
                        if (reportFrequencyView != null) {
                            reportFrequencyView.onSetFrequency("success");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The throwable's message is passed through unchanged and shown by the
                        // activity as a toast.
                        reportFrequencyView.onSetFrequency(throwable.getMessage());
                    }
                });
    }
}
