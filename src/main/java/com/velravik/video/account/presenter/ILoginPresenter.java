/*
 * Contract for the login screen presenter: checks on account and password input, login, fetching a
 * captcha and the current country code, and loading past accounts into an AutoCompleteTextView.
 */
package com.velravik.video.account.presenter;

import android.content.Context;
import android.widget.AutoCompleteTextView;

import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.video.base.mvp.IBasePresenter;

public interface ILoginPresenter extends IBasePresenter {
    void verifyAccountPassword(String account, String password, String captcha);

    void verifyAccountType(String account);

    void login(String account, String password, LoginDetect loginDetect, String captcha_code);

    void getCaptcha();

    void getCurrentCountryCode();

    void loadHistoryAcc(Context context, AutoCompleteTextView acc);
}
