/*
 * Contract for sending a registration verification code and fetching a captcha, both returned as
 * RxJava Observables.
 */
package com.velravik.video.account.model;

import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.result.v5.userreg.GetCaptchaResult;
import com.velravik.sdk.platform.result.v5.userreg.UserRegResult;
import com.velravik.video.base.mvp.IBaseModel;

import rx.Observable;

public interface ISendVerifyCodeModel extends IBaseModel {

    /**
     * captchaId and captchaCode pair with a prior getCaptcha result, and SendVerifycodeModelImpl
     * takes the region and phone codes from mCountryCode.
     */
    public Observable<UserRegResult> sendVerifyCode(String account, UserType type, CountryCode mCountryCode, String captchaId, String captchaCode);

    public Observable<GetCaptchaResult> getCaptcha();
}
