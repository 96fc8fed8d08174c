/*
 * Reads and changes a hub's guard mode through HubFunc and reports to a HubSecurityView. The
 * constructor installs the hub into hubFunc once; both calls then ask hubFunc about channel 1 and
 * deliver the result or error on the main thread. A failed change is followed by a fresh read, so
 * it leads to a second request.
 */
package com.velravik.video.settings.hubsecurity;

import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.hub.GuardModel;
import com.velravik.sdk.iotdevice.func.hub.HubFunc;
import com.velravik.sdk.iotdevice.func.hub.result.ControlGuardModelResult;
import com.velravik.sdk.iotdevice.func.hub.result.ObtainGuardModelResult;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.throwable.PlatformApiError;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * A hub's guard mode (armed or not). Without a hub, or with a device that is no hub, every call
 * ends in the view's onError.
 */
public class HubSecurityPresenterImpl {
    private HubSecurityView view;
    /**
     * Created up front so it is never null, even when no hub is given or install fails.
     */
    private HubFunc hubFunc = new HubFunc();

    public HubSecurityPresenterImpl(HubSecurityView view, Device hub) {
        this.view = view;
        if (hub != null) {
            try {
                hubFunc.install(hub);
            } catch (NotSupportFuncException e) {
                // A device HubFunc cannot drive only logs the exception; construction still
                // succeeds.
                e.printStackTrace();
            }
        }
    }

    public void obtainGuardModel() {
        // No subscribeOn is set, so the request runs on whatever thread HubFunc's Observable uses.
        hubFunc.obtainGuardModel(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ObtainGuardModelResult>() {
                    @Override
                    public void call(ObtainGuardModelResult result) {
                        view.onObtainGuardModel(result.getGuardModel());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onError(describe(throwable));
                    }
                });
    }

    /**
     * On failure the view gets the error, then the mode the hub still has.
     */
    public void controlGuardMode(GuardModel guardModel) {
        hubFunc.controlGuardModel(1, guardModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ControlGuardModelResult>() {
                    @Override
                    public void call(ControlGuardModelResult result) {
                        view.onControlGuardMode();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onError(describe(throwable));
                        // If this read also fails, the view receives a second onError.
                        obtainGuardModel();
                    }
                });
    }

    /**
     * PlatformApiError gives its description; any other throwable gives its toString.
     */
    private static String describe(Throwable throwable) {
        if (throwable instanceof PlatformApiError) {
            return ((PlatformApiError) throwable).getErrorDescription();
        }
        return throwable.toString();
    }
}
