/*
 * Presenter side of the third-party account screen: bind with an auth code, unbind, and list the
 * linked accounts.
 */
package com.velravik.video.personalcenter.presenter.thirdaccount;

import com.velravik.sdk.platform.entity.v5.AccountType;

import java.util.List;

public interface IBindThirdAccPre {
    void bindThirdAccount(int type, AccountType accountType, String authCode, int channelId);

    void unbindThirdAccount(int type, AccountType accoutType);

    void getUserThirdAccount(int type, List<Integer> accountTypeList);
}
