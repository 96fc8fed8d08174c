/*
 * Passes the third-party bind, unbind and lookup calls straight to AccountService and returns its
 * Observables unchanged.
 */
package com.velravik.video.personalcenter.model.thirdaccount;

import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.result.v5.thirdlogin.BindThirdAccountResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.UnbindThirdAccountResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.UserHasThirdAccountResult;
import com.velravik.sdk.platform.service.v5.AccountService;

import java.util.List;

import rx.Observable;

public class BindThirdAccModel implements IBindThirdAccModel {
    /**
     * authCode is the token the third-party sign-in handed back.
     */
    @Override
    public Observable<BindThirdAccountResult> bindThirdAccount(int type, AccountType accountType, String authCode, int channelId) {
        // No checks are made here; the arguments reach the service exactly as given.
        return AccountService.getService().bindThirdAccount(type, accountType, authCode, channelId);
    }

    @Override
    public Observable<UnbindThirdAccountResult> unbindThirdAccount(int type, AccountType accountType) {
        return AccountService.getService().unbindThirdAccount(type, accountType);
    }

    @Override
    public Observable<UserHasThirdAccountResult> getUserThirdAccount(int type, List<Integer> accountTypeList) {
        // accountTypeList limits the lookup to those account types.
        return AccountService.getService().getUserThirdAccount(type, accountTypeList);
    }
}
