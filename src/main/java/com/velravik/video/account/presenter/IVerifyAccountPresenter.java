/*
 * Contract for the account-verification presenter: checks on account type and input, sending a
 * code for a given send type with captcha data, and fetching a captcha and the current country
 * code.
 */
package com.velravik.video.account.presenter;

import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.video.base.mvp.IBasePresenter;

public interface IVerifyAccountPresenter extends IBasePresenter {

    void verifyAccountType(String account);

    void verifyAccountLegal(String account, String pwd, int sendType, CountryCode country);

    void sendVerifycode(String account, UserType type, CountryCode code, int mSendType, String captchaId, String captchaCode);

    void getCaptcha();

    void getCurrentCountryCode();

}
