package com.velravik.video.personalcenter.model.thirdaccount;

import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.result.v5.thirdlogin.BindThirdAccountResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.UnbindThirdAccountResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.UserHasThirdAccountResult;

import java.util.List;

import rx.Observable;

/**
 * Binds, unbinds and lists the third-party logins of the signed-in user. The int first argument
 * of each call is the platform request id.
 */
public interface IBindThirdAccModel {
    Observable<BindThirdAccountResult> bindThirdAccount(int type, AccountType accountType, String authCode, int channelId);

    Observable<UnbindThirdAccountResult> unbindThirdAccount(int type, AccountType accountType);

    Observable<UserHasThirdAccountResult> getUserThirdAccount(int type, List<Integer> accountTypeList);
}
