/*
 * Callback contract a screen implements so presenter logic can report each step of linking an
 * account. The steps are connecting, requesting and verifying a change-bind code, the SetPwq step,
 * country display, sending a verify code with its resend state, and showing captcha image data.
 */
package com.velravik.video.account.thirdlogin.view;

import com.velravik.sdk.platform.entity.countrycode.CountryCode;

public interface IBindAccView {
    void noyifyCurrentCountryCode(CountryCode currentCountryCode);
    void onFailConnect(String msg);

    void onSuccessConnect(boolean needChangeCode);

    void onFailGetChangeBindCode(String msg);

    void onGetChangeBindCode();

    void onFailVerfyChangeCode(String msg);

    void onVerfyChangeCode();

    void onSuccessSetPwq();

    void onFailSetPwq(String msg);

    void showCountry();

    void startVerifyCodeActivity(int verifyType);

    void hideCountry();

    void notifyResendVerifyCodeState(int resendCode);

    void onGetVerifyCode(int resendCode);

    void onErrorGetVerifyCode(String msg);

    void showCaptcha(String encryResult);

    void onSuccessVerifyCode();

    void onFailVerifyCode(String msg);
}
