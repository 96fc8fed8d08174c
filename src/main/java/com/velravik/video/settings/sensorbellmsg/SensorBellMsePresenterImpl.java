/*
 * Reads and changes a sensor bell's ring status through the SDK's IoT sensor-bell function,
 * passing 1 as the first argument in both calls. Results are observed on the Android main thread
 * and handed to the view. A successful change is reported with the literal "success", which the
 * view compares against. A failed change is reported with the error's message.
 */
package com.velravik.video.settings.sensorbellmsg;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.sensorbell.constant.RingStatus;
import com.velravik.sdk.iotdevice.func.sensorbell.result.ControlRingStatusResult;
import com.velravik.sdk.iotdevice.func.sensorbell.result.ObtainRingStatusResult;
import com.velravik.sdk.platform.entity.device.Device;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SensorBellMsePresenterImpl implements SensorBellMsgPresenter {

    /**
     * The only consumer of results; it is set once in the constructor.
     */
    private SensorBellMsgView sensorBellMsgView;

    public SensorBellMsePresenterImpl(SensorBellMsgView sensorBellMsgView) {
        this.sensorBellMsgView = sensorBellMsgView;
    }

    @Override
    public void obtainRingState(Device device) {
        try {
            // getSensorBellFunc can throw NotSupportFuncException for a device without this
            // function. That is caught below, and for a read only the stack trace is printed.
            Velravik.get().getIotDeviceService()
                    .getSensorBellFunc(device)
                    .obtainRingStatus(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ObtainRingStatusResult>() {
                        @Override
                        public void call(ObtainRingStatusResult obtainRingStatusResult) {
                            sensorBellMsgView.onGetRingState(obtainRingStatusResult.getRingStatus());
                        }
                    }, new Action1<Throwable>() {
                        // Read failures are ignored, so the toggle keeps whatever state it had.
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        } catch (NotSupportFuncException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void controlRingState(Device device, RingStatus ringStatus) {
        try {
            Velravik.get().getIotDeviceService()
                    .getSensorBellFunc(device)
                    .controlRingStatus(1, ringStatus)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ControlRingStatusResult>() {
                        @Override
                        public void call(ControlRingStatusResult controlRingStatusResult) {
                            // This fixed token must match the string SensorBellMsgActivity checks
                            // for, or a success would be shown as raw text.
                            sensorBellMsgView.onControlRingState("success");
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            sensorBellMsgView.onControlRingState(throwable.getMessage());
                        }
                    });
        } catch (NotSupportFuncException e) {
            e.printStackTrace();
            // Unsupported devices are reported through the same callback, so the view shows the
            // exception's message.
            sensorBellMsgView.onControlRingState(e.getMessage());
        }
    }
}
