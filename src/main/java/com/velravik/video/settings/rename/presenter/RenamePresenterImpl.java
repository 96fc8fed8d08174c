/*
 * Fetches a device's alias for the rename screen and sends a new alias through the platform's
 * device-info service. loadData reads from the model, while reName skips the model and calls the
 * service directly. Each result or error from reName reaches the view as onRenameSucc or
 * onRenameFail.
 */
package com.velravik.video.settings.rename.presenter;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceEditResult;
import com.velravik.sdk.platform.service.v5.DeviceInfoService;
import com.velravik.video.settings.rename.RenameView;
import com.velravik.video.settings.rename.model.RenameModel;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RenamePresenterImpl implements RenamePresenter {

    RenameModel model;
    RenameView view;

    public RenamePresenterImpl(RenameModel iotRenameModel, RenameView iotRenameView){
        this.model = iotRenameModel;
        this.view = iotRenameView;
    }

    @Override
    public void loadData(String deviceId) {
        // Unlike reName, there is no observeOn here, so onGetAlias runs on whatever thread the
        // model's stream emits on.
        model.getDevice(deviceId).subscribe(new Subscriber<Device>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Device device) {
                if (view != null){
                    view.onGetAlias(device.getAlias());
                }
            }
        });
    }

    @Override
    public void reName(String deviceId, String newAlias) {
        // The first handler receives each result and the second receives errors; a result whose
        // success() is false and a thrown error both end in onRenameFail, so the screen stays
        // open.
        DeviceInfoService.getDeviceInfoService().setDeviceAlia(8912, deviceId, newAlias).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserDeviceEditResult>() {
                    @Override
                    public void call(UserDeviceEditResult userDeviceEditResult) {
                        if (view != null){
                            if (userDeviceEditResult.success()){
                                view.onRenameSucc();
                            }else {
                                view.onRenameFail();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null){
                            view.onRenameFail();
                        }
                    }
                });
    }
}
