/*
 * Callbacks through which the login presenter drives the screen: the loading overlay, the
 * verify-code screen, the country code area and flag, the inline error text, the login result and
 * history-user selection.
 */
package com.velravik.video.account.view.login;

import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.video.base.mvp.IBaseView;

/**
 * 登录界面接口
 */

public interface ILoginView extends IBaseView {

    void showLoading();

    void hideLoading();//隐藏加载界面

    void startVerifyCodeActivity(int verifyType);

    void showCaptcha(String captcha);

    void hideCountry();

    void showCountryCode();

    void showCountryFlag();

    void notifyIncorrectAccountPassword(String reason);

    void notifyloginResult(String result, boolean isFirstLogin);

    void hideIllegalLayout();

    void noyifyCurrentCountryCode(CountryCode countryCode);

    void selectHistoryUser();

    void sendCodeErrorTips();
}
