/*
 * Completes account creation and forgot-password resets through AccountService's check calls,
 * mapping each caller's arguments onto the service's parameter order.
 */
package com.velravik.video.account.model;

import com.velravik.sdk.platform.result.v5.userreg.UserForgetPwdCheckResult;
import com.velravik.sdk.platform.result.v5.userreg.UserRegCheckResult;
import com.velravik.sdk.platform.service.v5.AccountService;

import rx.Observable;

public class SetPasswordModelImpl implements ISetPasswordModel {

    @Override
    public Observable<UserRegCheckResult> createAccount(final String username, final String password, String verifyCode, String phoneCode) {
        // Behaves like the six-argument overload called with an empty captcha id and the captcha
        // flag set to false.
        return AccountService.getService().checkUserRegister(1, username, password, phoneCode, verifyCode ,"", "", false);
    }

    @Override
    public Observable<UserRegCheckResult> createAccount(String userName, String pwd, String vifycode, String phoneCode, String captchaId, boolean isNeedCaptcha) {
        return AccountService.getService().checkUserRegister(1, userName, pwd, phoneCode, vifycode ,"", captchaId, isNeedCaptcha);
    }

    @Override
    public Observable<UserForgetPwdCheckResult> forgotPwdResetAccount(String account, String pwd, String verifycode, String regionCode) {
        // regionCode is passed ahead of account here, the reverse of this method's own parameter
        // order, so callers must keep the two apart.
        return AccountService.getService().checkForgetPassword(1, regionCode, account, pwd, verifycode);
    }
}
