/*
 * Checks a device id and tells the view which case applies: unknown id, already added, offline, or
 * ready to add. An empty id is rejected before any request. Otherwise the model's state lookup is
 * observed on the main thread and sorted by handleStatus.
 */
package com.velravik.video.adddevice.presenter;

import android.text.TextUtils;

import app.VelravikApplication;

import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.deviceinfo.AddedState;
import com.velravik.sdk.platform.constant.deviceinfo.ExistedState;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.R;
import com.velravik.video.adddevice.ConnectionMode;
import com.velravik.video.adddevice.model.CheckDevStatusModelImpl;
import com.velravik.video.adddevice.model.ICheckDevStatusModel;
import com.velravik.video.adddevice.view.IScanDevView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ScanDevPresenterImapl implements IScanDevPresenter {
    private IScanDevView mView;
    private ConnectionMode mMode;
    private ICheckDevStatusModel mModel;

    public ScanDevPresenterImapl(IScanDevView scanDevView,ConnectionMode connectionMode){
       this.mView = scanDevView;
       this.mMode = connectionMode;
       mModel = new CheckDevStatusModelImpl();
    }

    /* 验证设备的状态*/
    @Override
    public void checkDevStatus(String devId) {
        // Logs the id at error level before validation, including empty ones.
        LogUtil.e("ScanDevPresenterImapl","查询是否为正确设备ID = "+devId);
        if (verifyDevId(devId)){
            mModel.checkDeviceState(devId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1<DeviceAddedOnlineInfoV4>() {
                                @Override
                                public void call(DeviceAddedOnlineInfoV4 deviceAddedOnlineInfoV4) {
                                        handleStatus(deviceAddedOnlineInfoV4);
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // The error text is the platform's description for a
                                    // PlatformApiError, otherwise the throwable's message, with
                                    // toString as the fallback when the message is null.
                                    if(throwable instanceof PlatformApiError){
                                        if(mView != null){
                                            mView.onDeviceStatusCheckFailed(((PlatformApiError) throwable).getErrorDescription());
                                        }
                                    }else if(mView != null){
                                        mView.onDeviceStatusCheckFailed(throwable.getMessage() != null ? throwable.getMessage() : throwable.toString());
                                    }
                                }
                            }
                    );
        }
    }

    /* 处理不同设备的状态
    * */
    private void handleStatus(DeviceAddedOnlineInfoV4 infoV4){
        // An unknown id ends here whatever the other fields say, and the message reuses
        // onDeviceIdIllegal with the device-not-exist string.
        if (infoV4.getExistedState() == ExistedState.ID_NOT_EXISTED){
            if(mView != null){
                mView.onDeviceIdIllegal(VelravikApplication.get().getString(R.string.device_not_exist));
            }
        }else{
            AddedState addedState = infoV4.getAddedState();
            OnlineType onlineType = infoV4.getOnlineType();
            // Whether another account or this one added the device, the view gets the same
            // onDeviceAdded call with the device id and owner name.
            if (addedState == AddedState.OTHER_ADDED){
                if(mView != null){
                    mView.onDeviceAdded(infoV4.getDeviceId(),infoV4.getOwnerName());
                }
            }else if (addedState == AddedState.SELF_ADDED){
                if(mView != null){
                    mView.onDeviceAdded(infoV4.getDeviceId(),infoV4.getOwnerName());
                }
            }else{
                // Only devices not yet added reach this check. OFFLINE and OTHER both count as
                // offline, and any other online type means the device can be added.
                if (onlineType == OnlineType.OFFLINE || onlineType == OnlineType.OTHER){
                    if(mView != null){
                        mView.onDeviceOffline(infoV4.getDeviceId());
                    }
                }else{
                    if(mView != null){
                        mView.onDeviceCanAdd(infoV4.getDeviceId());
                    }
                }
            }
        }
    }

    /*验证设备ID是否合法*/
    @Override
    public boolean verifyDevId(String devId) {
        // null and "" both fail while a blank id such as " " passes; on failure the view gets the
        // illegal-id string before false is returned.
        if(TextUtils.isEmpty(devId)){
            if(mView != null){
                mView.onDeviceIdIllegal(VelravikApplication.get().getString(R.string.device_id_illegal));
            }
            return false;
        }
        return true;
    }
}
