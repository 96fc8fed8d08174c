package com.velravik.video.mainpage.devicelist.card.smartlock.view;

import com.velravik.sdk.iotdevice.func.smartsocket.entity.SmartLockType;
import com.velravik.sdk.platform.constant.device.LockState;
import com.velravik.sdk.platform.result.v5.deviceinfo.CheckUserDevPwdNilResult;

import java.util.List;

/**
 * Screens that show smart locks: their states, kinds and whether a lock password is still unset.
 */
public interface ILockListView {
    void onGetLockStates(String deviceId, LockState state);

    void onGetLockStateErrors(String deviceId, String message);

    void onGetLockType(SmartLockType smartLockType);

    /**
     * For each device asked about, whether the user has not set its lock password yet.
     */
    void onCheckInitPwdState(List<CheckUserDevPwdNilResult.UserDevPwdNil> userDevPwdNilList);

    void onRequestError(String msg);

    void showload();

    void dismissLoad();
}
