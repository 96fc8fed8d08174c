/*
 * Drives the add-device screen: it checks the alias, sends the add request through the model and
 * reports progress, success or failure to the view on the main thread. It also fetches the
 * platform device list once and tells the view when that fetch ends. The view is held as given and
 * may be null, so every callback checks it before use.
 */
package com.velravik.video.adddevice.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.result.device.AddDeviceResult;
import com.velravik.sdk.platform.result.device.GetDeviceListResult;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.R;
import com.velravik.video.adddevice.model.AddDeviceModelImpl;
import com.velravik.video.adddevice.model.IAddDevModel;
import com.velravik.video.adddevice.view.IAddDeviceView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Holds one view and one model, the model created in the constructor; no other state is kept
 * between calls.
 */
public class AddDevicePresenterImpl implements IAddDevicePresenter {
    private IAddDeviceView mView;
    private IAddDevModel mModel;

    public AddDevicePresenterImpl(IAddDeviceView addDeviceView){
        this.mView = addDeviceView;
        mModel = new AddDeviceModelImpl();
    }

    /*添加设备*/
    @Override
    public void addDevice(String devId, String devAlias) {
        // Nothing is shown or sent when the alias fails the check, because verifyDeviceAlias has
        // already told the view why.
        if(verifyDeviceAlias(devAlias)){
            if(mView != null){
                mView.onShowProgress();
            }
            // Results are moved to the main thread so the view methods run on the UI thread.
            mModel.addDevice(devId,devAlias)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1<AddDeviceResult>() {
                                @Override
                                public void call(AddDeviceResult addDeviceResult) {
                                    if(mView != null){
                                        mView.onAddDevSuccess();
                                    }
                                }
                            },
                            new Action1<Throwable>() {
                                // A failure hides the progress first, then passes a message: the
                                // platform's error description for a PlatformApiError, otherwise
                                // the throwable's message, which String.valueOf turns into the
                                // text "null" when absent.
                                @Override
                                public void call(Throwable throwable) {
                                    if(mView != null){
                                        mView.onHideProgress();
                                    }
                                    if (throwable instanceof PlatformApiError) {
                                            if (mView != null){
                                                mView.onAddDevFailed(((PlatformApiError) throwable).getErrorDescription());
                                            }
                                    } else if (mView != null) {
                                        mView.onAddDevFailed(String.valueOf(throwable.getMessage()));
                                    }
                                }
                            }
                    );
        }
    }

    /*验证别名是否合法*/
    @Override
    public boolean verifyDeviceAlias(String devAlias) {
        // TextUtils.isEmpty is true for null and for a zero-length string, so an alias of only
        // spaces such as "  " still passes.
        if(TextUtils.isEmpty(devAlias)){
            if(mView != null){
                mView.onDevNameIllegal(R.string.device_alias_can_not_be_null);
            }
            return false;
        }
        return true;
    }

    /*预刷新设备列表*/
    @Override
    public void preRreshDeviceList() {
        // The returned list is not read here; only the end of the request matters to the view.
        Velravik.get()
                .getPlatformDeviceService()
                .getDeviceList(1,1, Integer.MAX_VALUE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<GetDeviceListResult>() {
                            @Override
                            public void call(GetDeviceListResult result) {
                                if(mView != null){
                                mView.preRefreshDevListSuccess();
                                mView.onHideProgress();
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            // On error the view gets the same two calls as on success, so it moves
                            // on either way; the error is only logged.
                            @Override
                            public void call(Throwable throwable) {
                                Log.d("PlatformDeviceService","getDeviceList",throwable);
                                if(mView != null){
                                    mView.preRefreshDevListSuccess();
                                    mView.onHideProgress();
                                }
                            }
                        }
                );
    }
}
