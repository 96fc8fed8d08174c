/*
 * Callbacks a verify-account screen receives: send-code result with progress bar control, an
 * illegal-account notice typed by VerifyAccountPresenterImpl.IllegalType, country code and flag
 * display toggles, and captcha image data.
 */
package com.velravik.video.account.view;

import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.video.account.presenter.VerifyAccountPresenterImpl;
import com.velravik.video.base.mvp.IBaseView;

public interface IAccountView extends IBaseView {
    void sendVerifycodeResult(String msg);
    void notifyIllegalAccount(VerifyAccountPresenterImpl.IllegalType illegalType);
    void showSendVerifycodeProgressBar();
    void hideSendVerifycodeProgressBar();
    void hideIllegalLayout();
    void noyifyCurrentCountryCode(CountryCode currentCountryCode);
    void showCountryCode();
    void showCountryFlag();
    void hideCountry();

    void showCaptcha(String encryResult);
}
