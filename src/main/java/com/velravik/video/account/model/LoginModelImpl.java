/*
 * Implements ILoginModel by delegating to AccountService. login derives the user type from the
 * account text and passes the other fields through, while getCaptcha forwards directly.
 */
package com.velravik.video.account.model;

import app.VelravikApplication;

import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.velravik.sdk.platform.result.v5.userreg.GetCaptchaResult;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.utils.LogUtil;
import com.google.android.gms.common.GoogleApiAvailability;

import rx.Observable;

public class LoginModelImpl implements ILoginModel {

    @Override
    public Observable<UserLoginResult> login(String account, String password, LoginDetect loginDetect, String captcha_code) {
        // Only logs the Play services availability code and has no effect on the login call.
        LogUtil.d("googleService", "googlePlayServicesAvailable = "+ GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(VelravikApplication.get()));
        return AccountService.getService()
                .login(1, account, password, account.contains("@")? UserType.EMAIL : UserType.PHONE,
                        "", "", null, loginDetect, captcha_code);
    }

    @Override
    public Observable<GetCaptchaResult> getCaptcha() {
        return AccountService.getService().getCaptcha();
    }
}
