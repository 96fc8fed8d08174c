/*
 * Asks the SDK's IoT device service for a device's magnet state and passes the result to the
 * sensor view on the Android main thread. The view given to the constructor is kept in a field and
 * receives each result.
 */
package com.velravik.video.sensor.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.magnet.reault.ObtainMagnetStateResult;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.sensor.view.ISensorView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SensorPresenterImpl implements ISensorPresenter {

    ISensorView sensorView;

    public SensorPresenterImpl(ISensorView sensorView) {
        this.sensorView = sensorView;
    }


    @Override
    public void obtainMagnetState(Device mDevice) {
        try {
            // getMagnetFunc throws NotSupportFuncException when the device has no magnet function,
            // which the catch below handles, so no request is made and the view is left as it was.
            // observeOn moves the callback to the main thread because showMagnetState updates an
            // ImageView.
            Velravik.get().getIotDeviceService().getMagnetFunc(mDevice).obtainMagnetState(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ObtainMagnetStateResult>() {
                        @Override
                        public void call(ObtainMagnetStateResult magnetStateResult) {
                            sensorView.showMagnetState(magnetStateResult.getMagnetStatus());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        } catch (NotSupportFuncException e) {
            e.printStackTrace();
        }
    }
}
