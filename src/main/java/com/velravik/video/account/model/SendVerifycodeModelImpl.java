/*
 * Sends a registration verification code through AccountService.register and fetches captchas; the
 * phone dialing code is included only for phone accounts.
 */
package com.velravik.video.account.model;

import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.result.v5.userreg.GetCaptchaResult;
import com.velravik.sdk.platform.result.v5.userreg.UserRegResult;
import com.velravik.sdk.platform.service.v5.AccountService;

import rx.Observable;

public class SendVerifycodeModelImpl implements ISendVerifyCodeModel {

    @Override
    public Observable<UserRegResult> sendVerifyCode(String username, UserType userType, CountryCode code, String captchaId, String captchaCode) {
        String phoneCode = "";
        // Email and other types send an empty phone code, but code must still be non-null because
        // its region code is always sent.
        if (userType == UserType.PHONE) phoneCode = code.getPhoneCode();
        return AccountService.getService().register(1, username, userType, phoneCode, code.getRegionCode(), captchaId, captchaCode);
    }

    @Override
    public Observable<GetCaptchaResult> getCaptcha() {
        return AccountService.getService().getCaptcha();
    }

}
