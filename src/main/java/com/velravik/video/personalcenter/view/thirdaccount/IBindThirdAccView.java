/*
 * Callbacks of the third-party account screen: loading, the success or failure of bind, unbind and
 * listing, and the device-lock switch state.
 */
package com.velravik.video.personalcenter.view.thirdaccount;

import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.entity.v5.ThirdAccount;

import java.util.List;

public interface IBindThirdAccView {
    void showLoading();

    void hideLoading();

    void onSuccessBindThirdAcc(AccountType accountType);

    void onFailBindThirdAcc(String errorMsg);

    void onSuccessUnbindThirdAcc(AccountType accountType);

    void onFailUnbindThirdAcc(String errorMsg);

    void onGetUserThirdAcc(List<ThirdAccount> thirdAccountList);

    void onFailGetUserThirdAcc(String errorMsg);

    void syncDeviceLockState(boolean isOpen);
}
